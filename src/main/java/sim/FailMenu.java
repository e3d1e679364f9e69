/*
 * Shows a popup menu for choosing a fault and records the choice in the public fields failure,
 * bodyType and failType. The constructor builds the menu with this object as listener for every
 * leaf item. When an item is clicked, actionPerformed sets the fields and calls setMessage, which
 * writes a prompt to the frame's message panel. The prompt asks the user to click the part, or the
 * two terminals, that the fault should go on.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class FailMenu implements ActionListener {

	//メンバ変数
	public String bodyType;	//種別
	public boolean failure;	//故障の有無
	/**
	 * Holds "o" for the contact-fault, winding-break and bulb items, "c" for the two stuck-contact
	 * items and "w" for the wire-break item; choosing 正常 leaves it unchanged.
	 */
	public String failType;	//故障種別

	private MainFrame frame;
	private JPopupMenu popupFail; //故障設定メニュー
	private JMenuItem itemN1;	//Normal
	private JMenuItem itemB1;	//PBは接点不良
	private JMenuItem itemB2;	//PBは焼付
	private JMenuItem itemR1;	//Rlyは接点不良
	private JMenuItem itemR2;	//Rlyは焼付
	private JMenuItem itemC1;	//Coilは断線
	private JMenuItem itemT1;	//Timerは断線
	private JMenuItem itemL1;	//Lightは球切れ
	private JMenuItem itemW1;	//配線は断線

	//コンストラクタ
	FailMenu(MainFrame f){

		frame = f;

		// Top-level order is the normal item, five part submenus, then the wire-break item
		// directly on the popup.
		popupFail = new JPopupMenu();

		itemN1 = new JMenuItem("正常");
		itemN1.addActionListener(this);

		JMenu itemB = new JMenu("PButton");
		itemB1 = new JMenuItem("接点不良");
		itemB2 = new JMenuItem("接点焼付");
		itemB.add(itemB1);
		itemB.add(itemB2);
		itemB1.addActionListener(this);
		itemB2.addActionListener(this);

		JMenu itemR = new JMenu("Relay");
		itemR1 = new JMenuItem("接点不良");
		itemR2 = new JMenuItem("接点焼付");
		itemR.add(itemR1);
		itemR.add(itemR2);
		itemR1.addActionListener(this);
		itemR2.addActionListener(this);

		JMenu itemC = new JMenu("Coil");
		itemC1 = new JMenuItem("巻線切れ");
		itemC.add(itemC1);
		itemC1.addActionListener(this);

		JMenu itemT = new JMenu("TimerCoil");
		itemT1 = new JMenuItem("巻線切れ");
		itemT.add(itemT1);
		itemT1.addActionListener(this);

		JMenu itemL = new JMenu("Light");
		itemL1 = new JMenuItem("球切れ");
		itemL.add(itemL1);
		itemL1.addActionListener(this);

		itemW1 = new JMenuItem("断線");
		itemW1.addActionListener(this);

		popupFail.add(itemN1);
		popupFail.add(itemB);
		popupFail.add(itemR);
		popupFail.add(itemC);
		popupFail.add(itemT);
		popupFail.add(itemL);
		popupFail.add(itemW1);
	}

	/*
	 * 故障設定メニュー表示
	 */
	public void showSelectMenu(MouseEvent e){

        popupFail.show(e.getComponent(), e.getX(), e.getY());
	}

    @Override
    public void actionPerformed(ActionEvent e) {

    	JMenuItem item = (JMenuItem)e.getSource();

    	// The normal item only clears failure and returns early, so bodyType and failType keep
    	// their previous values and no prompt is shown.
    	if(item.equals(itemN1)){
    		failure = false;	//正常故障なし
    		return;
    	}else{
    		failure = true;		//故障あり
    	}

    	//種別
    	if(item.equals(itemB1) || item.equals(itemB2))
    		bodyType = "B";
    	if(item.equals(itemR1) || item.equals(itemR2))
    		bodyType = "R";
    	if(item.equals(itemC1))
    		bodyType = "C";
    	if(item.equals(itemT1))
    		bodyType = "T";
    	if(item.equals(itemL1))
    		bodyType = "L";
    	// Worked case: Relay > 接点焼付 is itemR2, which matches the R check and the "c" check, so
    	// bodyType becomes "R" and failType becomes "c".
    	if(item.equals(itemB1) || item.equals(itemR1) || item.equals(itemC1) || item.equals(itemT1) || item.equals(itemL1))
    		failType = "o";
    	if(item.equals(itemB2) || item.equals(itemR2))
    		failType = "c";
    	// The wire item sets no bodyType, so bodyType still holds an earlier choice; setMessage
    	// does not read it when failType is "w".
    	if(item.equals(itemW1))
    		failType = "w";

    	//説明メッセージの表示
    	setMessage();
    }

    /*
     * 説明メッセージ表示
     */
    private void setMessage(){

    	String name = null;

		// For "w" the prompt names two terminals whatever bodyType holds; otherwise the switch
		// picks the part name from bodyType.
		if(failType.contentEquals("w")){
			name = "断線設定する２つの端子";
		}else{
			switch(bodyType){
			case "B":
				name = "故障設定する押ボタン";
				break;
			case "R":
				name = "故障設定するリレー接点";
				break;
			case "C":
				name = "故障設定するリレーコイル";
				break;
			case "T":
				name = "故障設定するタイマコイル";
				break;
			case "L":
				name = "故障設定する表示灯";
				break;
			}
		}

		//テキストメッセージ表示
		frame.sPanel.setMessage(name + "をクリックしてください。");
    }
}
