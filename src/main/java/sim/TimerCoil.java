/*
 * Defines a timer coil part whose delay comes from an embedded text field that starts at "3".
 * getTime reads that field without side effects. setTime stores the value in time and clears the
 * time-up flag tup when the value is positive. reset reopens the contact and clears tup; on, off
 * and excitation only recolour the body.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

//---------------< パーツ毎のクラス >---------------
//  タイマ用コイル 毎のクラス
// ---------------------------------------------------------------
public class TimerCoil extends Parts {
	public JTextField txtTime;		//タイムを入力する
	private int time;				//タイマ・カウント用
	public boolean tup;				//time upしたかどうか
	public TimerCoil(){
		bodyType = "T";
		conStat  = "c";
		tup = false;
		txtTime = new JTextField();
		makeLayout();
	}
	public void makeLayout(){
		setLayout(null);
		setSize(new Dimension(46,82));
		setBorder(new LineBorder(Color.BLACK,2,true));

		Term P1 = term[0];
		P1.setForeground(Color.BLACK);
		P1.setText("P1");
		P1.setBackground(Color.GREEN);
		P1.setBounds(2,0,42,20);
		P1.setMargin(new Insets(0,0,0,0));
		add(P1);

		Term P2 = term[1];
		P2.setForeground(Color.BLACK);
		P2.setText("P2");
		P2.setBackground(Color.GREEN);
		P2.setBounds(2,60,42,20);
		P2.setMargin(new Insets(0,0,0,0));
		add(P2);

		body.setBounds(2,21,42,18);
		body.setText("T"+cno);
		body.setBorder(new LineBorder(Color.BLACK,1,true));
		body.setMargin(new Insets(0,0,0,0));
		add(body);

		txtTime.setBounds(2,40,42,18);
		txtTime.setBackground(Color.CYAN);
		txtTime.setForeground(Color.RED);
		txtTime.setHorizontalAlignment(SwingConstants.CENTER);
		txtTime.setText("3");
		txtTime.setBorder(new LineBorder(Color.BLACK,1,true));
		txtTime.setMargin(new Insets(0,0,0,0));
		add(txtTime);
	}

	//Timer設定時間をreturnする
	public int getTime(){
		// Any parse failure, including empty text, yields 0 here without changing the field or any
		// state.
		int tm = 0;
		try{
			tm = Integer.parseInt(txtTime.getText());
		}
		catch (Exception e){}
		return tm;
	}
	//tiem値をセット(バリデーションチェック)
	public void setTime(){

		try{
			time = Integer.parseInt(txtTime.getText());
		}
		catch(NumberFormatException ne){
			time = 0;
			txtTime.setText("0");
		}

		// Zero or a negative number leaves tup as it was; "5" sets time to 5 and clears tup.
		if(time > 0) tup = false;		//値がセットされたのでtrue状態から戻す
	}

	public boolean timeup(){
		return tup;		//trueなら時間切れ
	}

	public void on(){
		body.setBackground(Color.RED);
	}

	public void off(){
		body.setBackground(Color.WHITE);
	}

	public void excitation(){
		body.setBackground(Color.ORANGE);
	}

	public void reset(){
		conStat = "o";
		tup = false;
	}
}
