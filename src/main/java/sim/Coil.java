/*
 * Defines a coil part, body type C with resis 100, laid out as a 46 by 60 panel with terminal P1
 * on top, P2 at the bottom and the body label between them; on and off turn the body red or white.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.border.LineBorder;

public class Coil extends Parts {
	public Coil() {
		bodyType = "C";
		conStat="c";
		resis=100;
		makeLayout();
	}
	public void makeLayout() {
		setLayout(null);
		setSize(new Dimension(46, 60));
		setBorder(new LineBorder(Color.BLACK,2,true));

		Term p1 = term[0];
		p1.setForeground(Color.BLACK);
		p1.setText("P1");
		p1.setBackground(Color.GREEN);
		p1.setBounds(2,0,42,20); 
		p1.setMargin(new Insets(0,0,0,0));
		add(p1);
		
		Term p2 = term[1];
		p2.setForeground(Color.BLACK);
		p2.setText("P2");
		p2.setBackground(Color.GREEN);
		p2.setBounds(2, 38, 42,20);
		p2.setMargin(new Insets(0,0,0,0));
		add(p2);
		
		body.setBounds(2,20,42,18);
		// The label takes cno's value at the moment makeLayout runs.
		body.setText("C"+cno);
		body.setBorder(new LineBorder(Color.BLACK,1,true));
		body.setMargin(new Insets(0,0,0,0));
		add(body);
	}
	public void on(){
		body.setBackground(Color.RED);
	}
	public void off(){
		body.setBackground(Color.WHITE);
	}

}
