/*
 * Defines a normally-open (a-contact) relay part that starts with contact state "o" and resistance
 * 999. It is drawn as a 46x60 panel with the a terminal on top, the body in the middle and the c
 * terminal below. on and off only recolour the body and leave conStat unchanged.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

//---------------< パーツ毎のクラス >---------------
//  無電圧a接点用コイル 毎のクラス
// ---------------------------------------------------------------
public class RelayA extends Parts {
	public RelayA(){
		bodyType = "R";
		conType = "a";
		conStat = "o";		//初期状態を開にする
		resis = 999;
		makeLayout();
	}
	private void makeLayout()
  {
		setLayout(null);
		setSize(new Dimension(46,60));
		setBorder(new LineBorder(Color.BLACK,2,true));

		Term a端子 = term[0];
		a端子.setText("a");
		a端子.setForeground(Color.WHITE);
		a端子.setBackground(Color.BLUE);
		a端子.setBounds(3,0,40,20);
		a端子.setMargin(new Insets(0,0,0,0));
		add(a端子);

		Term c端子 = term[1];
		c端子.setText("c");
		c端子.setHorizontalAlignment(SwingConstants.CENTER);
		c端子.setVerticalAlignment(SwingConstants.CENTER);
		c端子.setForeground(Color.BLACK);
		c端子.setBackground(Color.YELLOW);
		c端子.setBounds(3,38,40,20);
		c端子.setMargin(new Insets(0,0,0,0));
		add(c端子);

		body.setBounds(2,20,42,18);
		// The label text is built once here, so it shows cno as it stands at construction; a later
		// change to cno needs another setText.
		body.setText("R"+cno);			//コイル番号表示
		body.setBorder(new LineBorder(Color.BLACK,1,true));
		add(body);
  }

	public void on(){
		body.setBackground(Color.RED);
	}
	public void off(){
		body.setBackground(Color.WHITE);
	}

}
