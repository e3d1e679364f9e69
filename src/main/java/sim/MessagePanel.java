/*
 * Shows one line of explanatory text in a text field filling the panel; setMessage replaces that
 * text whole.
 */
package sim;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class MessagePanel extends JPanel {

	private JTextField tf;
	
	//コンストラクタ
	MessagePanel(){
		tf = new JTextField();
		
		this.setLayout(new BorderLayout());
		this.add(tf, BorderLayout.CENTER);
		tf.setHorizontalAlignment(JTextField.LEADING);
		tf.setFont(new Font("IPAGothic",Font.PLAIN,14));
		tf.setText("Welcome.");
	}
	
	public void setMessage(String s){
		tf.setText(s);
	}
}
