/*
 * Defines a normally-closed (b-contact) relay part, the counterpart of RelayA, that starts with
 * contact state "c" and resistance 0. It uses the same 46x60 stack of b terminal, body and c
 * terminal. on and off only recolour the body and leave conStat unchanged.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

//---------------< パーツ毎のクラス >---------------
//  無電圧b接点用コイル 毎のクラス
// ---------------------------------------------------------------
public class RelayB extends Parts {
	public RelayB(){
		bodyType = "R";
		conType = "b";
		conStat = "c";		//初期状態を閉にする
		resis = 0;
		makeLayout();
	}
	private void makeLayout()
  {
		setLayout(null);
		setSize(new Dimension(46,60));
		setBorder(new LineBorder(Color.BLACK,2,true));

		Term b端子 = term[0];
		b端子.setText("b");
		b端子.setForeground(Color.WHITE);
		b端子.setBackground(Color.RED);
		b端子.setBounds(3,0,40,20);
		b端子.setMargin(new Insets(0,0,0,0));
		add(b端子);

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
		// The label is built once, so it reflects cno at construction only; a later change to cno
		// needs another setText.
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
