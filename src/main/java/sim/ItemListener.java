/*
 * Passes every item selection to the main panel's selectItem, holding only the frame reference it
 * needs for that call.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * PartsPanelでのアイテム選択時のアクションリスナー
 */
public class ItemListener implements ActionListener {

	private MainFrame frame;

	//コンストラクタ
	ItemListener(MainFrame f){
		frame = f;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
    	frame.mPanel.selectItem(e);	//MainPanelへ処理をお任せ
    }
}
