/*
 * Builds a push-button part with an a contact, which is open at rest (conStat "o", resistance
 * 999). The a terminal sits above the button icon and the c terminal below it. term[0] is the a
 * terminal, term[1] the c terminal, and term[2] and term[3] are not placed.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class PButtonA extends Parts {

	//押しボタンのタイプa接点のオブジェクト

	/*
	 * 接点構成
	 *
	 *  ボタン本体
	 *  ----------a---------
	 *  ----------c---------
	 *
	 *  L     1  は空き
	 *  B     2  は空き
	 *
	 */

	//メンバ変数
	private Term a端子;
	private Term c端子;
	/**
	 * Index into btnOnColor used for the initial icon; setColor later reloads the icon with any
	 * index 0 to 3.
	 */
	private int btnColorNo = 0;	//ボタンは青
	private String[] btnOnColor = {"B_button.png","G_button.png","R_button.png","Y_button.png"};


	//コンストラクタ
	public PButtonA(){
		bodyType = "B";		//種別"B"
		conType = "a";		//接点タイプ"a"
		conStat = "o";		//接点状態はopen
		resis = 999;		//抵抗は９９９

		//画面部品の作成
		makeLayout();
	}

	//レイアウト
	private void makeLayout(){
		//layout
		this.setLayout(null);
		// The null layout makes setBounds decide placement in the 46×82 panel: a at y 0–20, the
		// body at y 22–62, and c at y 62–82.
		this.setSize(new Dimension(46,82));
		this.setBorder(new LineBorder(Color.black,2,true));

		//a端子
		a端子 = term[0];
		a端子.setText("a");
		a端子.setForeground(Color.WHITE);
		a端子.setBackground(Color.BLUE);
		a端子.setBounds(3,0,40,20);
		a端子.setMargin(new Insets(0,0,0,0));
		this.add(a端子);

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
		this.add(body);
	}

	//色変更
	public void setColor(int c){
		//本体
		body.setIcon(new ImageIcon(getClass().getResource(btnOnColor[c])));
	}
}
