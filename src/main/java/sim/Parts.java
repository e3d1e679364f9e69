package sim;

import javax.swing.JButton;
import javax.swing.JPanel;

public class Parts extends JPanel {

	//メンバー変数
	public int pno;					//パーツ識別コード
	public String bodyType;			//パーツ種別コード
	public JButton body;			//パーツ本体
	public String conType;			//接点種別
	public String conStat;			//接点状態
	public int cno = 1;				//ボタン色Ｎｏ
	public int resis;				//接触抵抗
	public boolean failure = false;	//故障の有無
	public String failType;			//故障種別
	/**
	 * The constructor always fills all four slots with tno equal to the index, even when a
	 * subclass shows only two.
	 */
	public Term term[] = new Term[4];		//各パーツの端子

	//コンストラクタ
	//デフォルト
	public Parts(){
		this(0,"B");	//識別コードは０、タイプはB（押ボタン）
	}

	//識別コード指定
	public Parts(int n, String s){
		pno = n;				//パーツ識別コード
		bodyType = s;			//パーツ種別コード
		body = new JButton();
		term[0] = new Term();
		term[0].tno = 0;
		term[1] = new Term();
		term[1].tno = 1;
		term[2] = new Term();
		term[2].tno = 2;
		term[3] = new Term();
		term[3].tno = 3;
	}

	//接続
	public void connect(int pno, Parts parts){
		term[pno].parts = parts;
	}

	//切断
	public void disconnect(int pno){
		term[pno].parts = null;
	}
}
