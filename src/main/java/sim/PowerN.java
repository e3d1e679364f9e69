/*
 * Defines the N side of the supply as a part of type "N" whose contact starts closed, drawn as a
 * 27x30 absolute-layout panel laid out like PowerL.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

//---------------< パーツ毎のクラス >---------------
//  電源N 毎のクラス
public class PowerN extends Parts{

	public PowerN(){
		bodyType = "N";			//電源の表示は"N"
		conStat  = "c";			//閉にする
		makeLayout();
	}

	private void makeLayout()
	{	//パーツ作成
		setLayout(null);
		setSize(new Dimension(27,30));
		setBorder(new LineBorder(Color.BLACK,2,true));

		// パーツ本体
		body.setBounds(0,0,1,30);
		body.setHorizontalAlignment(SwingConstants.CENTER);
		body.setVerticalAlignment(SwingConstants.CENTER);
		body.setBackground(Color.BLACK);
		add(body);

		// パーツ端子
		Term N = term[1];
		// Uses term[1] rather than term[0] as PowerL does, so the two supply parts fill different
		// terminal slots; it covers the 26 pixels to the right of the one-pixel body.
		N.setBounds(1,0,26,30);
		N.setText("N");
		N.setMargin(new Insets(0,0,0,0));
		N.setForeground(Color.BLUE);
		N.setBackground(Color.BLACK);
		add(N);
	  }
}
