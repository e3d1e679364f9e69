package sim;

import java.awt.Point;
import java.io.Serializable;

public class PartsLine implements Serializable {
	//メンバ変数
	public Point pp1;		//座標１
	public Point pp2;		//座標２
	public String connectType;			//接続タイプ
	public Parts parts1;	//パーツ１
	public Parts parts2;	//パーツ２
	/**
	 * true marks this line as broken.
	 */
	public boolean failure = false;	//断線のありなし

	//コンストラクタ
	PartsLine(Point p1, Point p2){
		pp1 = p1;
		pp2 = p2;
	}
}
