/*
 * Handles Enter in a timer's text field by calling setTime on the TimerCoil that directly contains
 * that field.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

//TimeListener（時限コイル,TextFiledが変更されたのを受け取る）

public class TimerListener implements ActionListener{

	public void actionPerformed(ActionEvent ae){

		JTextField tf = (JTextField)ae.getSource();
		TimerCoil tc = (TimerCoil)tf.getParent();//テキストフィールドの親パネルを保存

		tc.setTime();

	}

}
