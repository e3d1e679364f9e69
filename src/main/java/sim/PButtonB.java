/*
 * Builds a push-button part with a b contact, which is closed at rest (conStat "c", resistance 0).
 * The b terminal sits above the icon and the c terminal below it. term[0] is the b terminal and
 * term[1] the c terminal. The body gets an extra 1-pixel border.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class PButtonB extends Parts {

	//押しボタンのタイプb接点のオブジェクト

	/*
	 * 接点構成
	 *
	 *  ボタン本体
	 *  ----------b---------
	 *  ----------c---------
	 *
	 *  L     1  は空き
	 *  B     2  は空き
	 *
	 */

	//メンバ変数
	private Term b端子;
	private Term c端子;
	/**
	 * Index into btnOnColor for the initial icon; setColor accepts 0 to 3, the length of that
	 * array.
	 */
	private int btnColorNo = 2;	//ボタンは赤
	private String[] btnOnColor = {"B_button.png","G_button.png","R_button.png","Y_button.png"};


	//コンストラクタ
	public PButtonB(){
		bodyType = "B";		//種別"B"
		conType = "b";		//接点タイプ"b"
		conStat = "c";		//接点状態はclose
		resis = 0;			//抵抗は０

		//画面部品の作成
		makeLayout();
	}

	//レイアウト
	private void makeLayout(){
		//layout
		this.setLayout(null);
		// Same geometry as the a-contact button: the top terminal at y 0–20, the body at y 22–62,
		// and c at y 62–82, inside 46×82.
		this.setSize(new Dimension(46,82));
		this.setBorder(new LineBorder(Color.black,2,true));

		//b端子
		b端子 = term[0];
		b端子.setText("b");
		b端子.setForeground(Color.BLACK);
		b端子.setBackground(Color.RED);
		b端子.setBounds(3,0,40,20);
		b端子.setMargin(new Insets(0,0,0,0));
		this.add(b端子);

		//ｃ端子
		c端子 = term[1];
		c端子.setText("c");
		c端子.setHorizontalAlignment(SwingConstants.CENTER);
		c端子.setVerticalAlignment(SwingConstants.CENTER);
		c端子.setForeground(Color.BLACK);
		c端子.setBackground(Color.YELLOW);
		c端子.setBounds(3,62,40,20);
		c端子.setMargin(new Insets(0,0,0,0));
		this.add(c端子);

		//本体
		body.setBounds(3,22,40,40);
		body.setHorizontalAlignment(SwingConstants.CENTER);
		body.setVerticalAlignment(SwingConstants.CENTER);
		body.setIcon(new ImageIcon(getClass().getResource(btnOnColor[btnColorNo])));
		body.setBackground(Color.WHITE);
		body.setBorder(new LineBorder(Color.black,1,true));
		this.add(body);
	}

	//色変更
	public void setColor(int c){
		//本体
		body.setIcon(new ImageIcon(getClass().getResource(btnOnColor[c])));
	}
}
