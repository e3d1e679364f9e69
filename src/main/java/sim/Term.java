package sim;

import javax.swing.JButton;

//---------------< Term（端子クラス）Easy Circuit用 >---------------

public class Term extends JButton {
	/**
	 * tno and parts let a clicked terminal be traced back to its part and its position on it.
	 */
	public int tno;			//端子番号
	public Parts parts;		//どの部品の端子か
 }
