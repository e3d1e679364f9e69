/*
 * Builds an indicator lamp part with top and bottom terminals around an icon button, and switches
 * that button between an off icon and an on icon.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class Light extends Parts {

	//メンバー変数
	private ImageIcon on_icon;	//点灯時画像
	private ImageIcon off_icon;	//消灯時画像
	/**
	 * Index into both file-name arrays; the constructor loads the off and on icons for the same
	 * index, here 2.
	 */
	private int btnColorNo = 2;	//画像No
	private String[] btnOffColor = {"B0_button.png","G0_button.png","R0_button.png","Y0_button.png"};
	private String[] btnOnColor = {"B_button.png","G_button.png","R_button.png","Y_button.png"};


	/*************** コンストラクタ ***************/
	//デフォルト
	Light(){
		// Delegates to the colour constructor, which first runs Parts() and so gets pno 0 and
		// bodyType "B" before bodyType is set to "L".
		this(Color.WHITE);	//Lightの色はwhite
	}

	//ボタン色指定
	Light(Color c){
		// Parts() has already created body and term[0] to term[3] at this point, so makeLayout can
		// place them.
		bodyType = "L";		//種別は"L"
		conStat = "c";		//接点状態はclose
		resis = 100;		//抵抗は１００

		//消灯ボタン画像
		off_icon = new ImageIcon(getClass().getResource(btnOffColor[btnColorNo]));
		//点灯ボタン画像
		on_icon = new ImageIcon(getClass().getResource(btnOnColor[btnColorNo]));

		//レイアウトのセット
		makeLayout();
	}

	/*************** メソッド ***************/

	//アイテム選択時の色表示
	public void setColor(int no){
		//消灯ボタン画像
		off_icon = new ImageIcon(getClass().getResource(btnOffColor[no]));
		//点灯ボタン画像
		on_icon = new ImageIcon(getClass().getResource(btnOnColor[no]));

		//消灯した画像に差し替え
		body.setIcon(off_icon);
	}

	//点灯表示
	public void turnOn(){
		// Uses the on icon last loaded by the constructor or by setColor, whose index must be 0 to
		// 3 to stay inside both arrays.
		body.setIcon(on_icon);
	}

	//消灯表示
	public void turnOff(){
		body.setIcon(off_icon);
	}

	//レイアウト
	private void makeLayout(){
		//layout
		this.setLayout(null);
		// With the null layout, setBounds fixes each child inside the 44×80 panel. The terminals
		// take y 0–20 and 60–80 and the body fills y 20–60 between them. Only term[0] and term[1]
		// are added.
		this.setSize(new Dimension(44,80));
		this.setBorder(new LineBorder(Color.black,2,true));

		//端子１
		Term p1 = term[0];
		p1.setBounds(2,0,40,20);
		p1.setText("1");
		p1.setMargin(new Insets(0,0,0,0));
		p1.setForeground(Color.BLACK);
		p1.setBackground(Color.GREEN);
		this.add(p1);

		//端子２
		Term p2 = term[1];
		p2.setBounds(2,60,40,20);
		p2.setText("2");
		p2.setMargin(new Insets(0,0,0,0));
		p2.setForeground(Color.BLACK);
		p2.setBackground(Color.GREEN);
		this.add(p2);

		//本体
		body.setBounds(2,20,40,40);
		body.setHorizontalAlignment(SwingConstants.CENTER);
		body.setVerticalAlignment(SwingConstants.CENTER);
		body.setIcon(off_icon);
		body.setBackground(Color.WHITE);
		this.add(body);
	}
}
