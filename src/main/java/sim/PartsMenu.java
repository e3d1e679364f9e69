/*
 * Builds the three right-click popup menus for placed parts: one for relay coils (renumber,
 * delete), one for contacts and one for lines. The contact and line menus each hold a four-colour
 * submenu plus delete. Every clickable item registers the same static MainFrame.iLsnr listener, so
 * all menu actions go to one handler. The menus are public fields so other code can show them.
 */
package sim;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

//---------------< PartsMenu（PopupMenu）クラス >---------------
//  AreaNote上にある各部品の右クリック.popup Menu（選択したもの）
// ---------------------------------------------------------------

public class PartsMenu {
	/**<br>引数<br>
	 * @param frame MainFrame（メインフレーム）<br>
	 * 
	 */

	public JPopupMenu popupB, popupRC, popupL;

	/**
	 * Owning frame, stored at construction.
	 */
	private MainFrame frame;

	PartsMenu(MainFrame frame)
	{
		this.frame = frame;	//MainFrame（自分のフレーム）

		// --- RC（リレーコイル）のメニュー ---
		popupRC	= new JPopupMenu();

		JMenuItem item1 = new JMenuItem("リレー番号変更");
		JMenuItem item2 = new JMenuItem("削除");

		item1.addActionListener(MainFrame.iLsnr);
		item2.addActionListener(MainFrame.iLsnr);

		popupRC.add(item1);
		popupRC.add(item2);

		// --- 接点（a/b）のメニュー ---
		popupB = new JPopupMenu();

		// A JMenu is only a submenu container; the colour items inside it get the listeners, not
		// item31 itself.
		JMenu		item31 = new JMenu("色変更");		//サブメニュー作成，色を替える用
		JMenuItem	item4 	= new JMenuItem("削除");

		JMenuItem	bitemB, bitemG, bitemR, bitemY;

		bitemB = new JMenuItem("青");
		bitemG = new JMenuItem("緑");
		bitemR = new JMenuItem("赤");
		bitemY = new JMenuItem("黄");

		bitemB.addActionListener( MainFrame.iLsnr);
		bitemG.addActionListener( MainFrame.iLsnr);
		bitemR.addActionListener( MainFrame.iLsnr);
		bitemY.addActionListener( MainFrame.iLsnr);

		item31.add(bitemB);
		item31.add(bitemG);
		item31.add(bitemR);
		item31.add(bitemY);

		item4.addActionListener( MainFrame.iLsnr);

		popupB.add(item31);				//色変更サブメニュー
		popupB.add(item4);			//削除メニュー アイテム

		// --- ラインのメニュー ---
		popupL = new JPopupMenu();
		JMenu		item51 = new JMenu("色変更");		//サブメニュー作成，色を替える用
		JMenuItem	item61 	= new JMenuItem("削除");

		item61.addActionListener( MainFrame.iLsnr);

		// These need their own item objects, separate from the contact menu's, because a Swing
		// component can sit in only one parent menu at a time.
		JMenuItem	itemB, itemG, itemR, itemY;

		itemB = new JMenuItem("青");
		itemG = new JMenuItem("緑");
		itemR = new JMenuItem("赤");
		itemY = new JMenuItem("黄");

		itemB.addActionListener( MainFrame.iLsnr);
		itemG.addActionListener( MainFrame.iLsnr);
		itemR.addActionListener( MainFrame.iLsnr);
		itemY.addActionListener( MainFrame.iLsnr);

		item51.add(itemB);
		item51.add(itemG);
		item51.add(itemR);
		item51.add(itemY);

		popupL.add(item51);			// 色変更
		popupL.add(item61);			// 削除

	}
}
