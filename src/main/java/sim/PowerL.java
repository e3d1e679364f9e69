/*
 * Defines the L side of the supply as a part of type "P" whose contact starts closed, drawn as a
 * 27x30 panel with absolute layout.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

//---------------< パーツ毎のクラス >---------------
//  電源L 毎のクラス
// ---------------------------------------------------------------
public class PowerL extends Parts{
	public PowerL(){
		bodyType = "P";			//電源の表示は"P"
		conStat  = "c";			//閉にする
		makeLayout();
	}

	private void makeLayout()
	{	//パーツ作成
		setLayout(null);
		setSize(new Dimension(27,30));
		setBorder(new LineBorder(Color.BLACK,2,true));
		// パーツ＜本体＞
		body.setBounds(0,0,1,30);
		body.setHorizontalAlignment(SwingConstants.CENTER);
		body.setVerticalAlignment(SwingConstants.CENTER);
		body.setBackground(Color.BLACK);
		add(body);
		// パーツ＜端子＞
		Term L = term[0];
		// Starts at x=1 after the one-pixel-wide body and spans the remaining 26 of the 27-pixel
		// width; this part uses term[0] while PowerN uses term[1].
		L.setBounds(1,0,26,30);
		L.setText("L");
		L.setMargin(new Insets(0,0,0,0));
		L.setForeground(Color.RED);
		L.setBackground(Color.BLACK);
		add(L);
	}
}
