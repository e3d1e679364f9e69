/*
 * Builds the one-column button palette that picks a part to place, clears, saves or loads the
 * circuit, and toggles the conduction-test and failure-setting modes. editClicked routes each
 * press, leaving partsNo at the chosen part index or -1; testMode and failMode are toggles that
 * switch each other off, and every press is refused while frame.mPanel.powerOn is set.
 */
package sim;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class EditPanel extends JPanel {
	MainFrame frame;
	/**
	 * -1 means no part is chosen; editClicked resets it on every press.
	 */
	public int partsNo = -1;
	public final int itemNum = 12;
	public FailMenu fMenu;
	public boolean TESTMODE = false;
	public boolean FAILMODE = false;
	private Cursor testCur = new Cursor(Cursor.HAND_CURSOR);
	private Cursor defaultCur = new Cursor(Cursor.DEFAULT_CURSOR);

	private JButton[] btn = new JButton[itemNum];

	/**
	 * title, foreColor and backColor are parallel to btn; testMode and failMode reach the test and
	 * failure buttons as btn[10] and btn[11].
	 */
	private String[] title = { "*ボタンA接点", "*ボタンB接点", "*表示灯", "*コイル", "*リレーA接点", "*リレーB接点", "*タイマーコイル", 
			"クリア", "保存", "読込", "導通テスト","故障設定" };
	private Color btnColor = new Color(200, 255, 255);
	private Color[] foreColor = { Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK,
			Color.BLACK, Color.BLUE, Color.BLUE, Color.BLUE, Color.RED, Color.RED };
	private Color[] backColor = { btnColor, btnColor, btnColor, btnColor, btnColor, btnColor, btnColor, Color.LIGHT_GRAY,
			Color.LIGHT_GRAY, Color.LIGHT_GRAY, Color.LIGHT_GRAY, Color.LIGHT_GRAY };
	private Border selectBorder;
	private Border orgBorder;
	private JButton prevButton;

	EditPanel(MainFrame frame) {
		this.frame = frame;
		setLayout(new GridLayout(itemNum, 1));
		for (int i = 0; i < title.length; i++) {
			btn[i] = new JButton(title[i]);
			btn[i].setBackground(backColor[i]);
			btn[i].setForeground(foreColor[i]);
			add(btn[i]);
			btn[i].addMouseListener(MainFrame.eLsnr);
		}

		selectBorder = new LineBorder(Color.GREEN, 3, true);
		// A throwaway button supplies both the default border to restore and a non-null prevButton
		// for the first press.
		prevButton = new JButton("dummy");
		orgBorder = prevButton.getBorder();
		fMenu = new FailMenu(frame);
	}

	public void editClicked(MouseEvent e) {
		partsNo = -1;
		if (frame.mPanel.powerOn) {
			JOptionPane.showMessageDialog(frame, "電源が入っています", "注意", JOptionPane.WARNING_MESSAGE);
			return;
		}
		JButton btn = (JButton) e.getSource();

		prevButton.setBorder(orgBorder);
		btn.setBorder(selectBorder);
		prevButton = btn;

		if (SwingUtilities.isLeftMouseButton(e) && btn.getText().contentEquals("導通テスト")) {
			testMode();
			return;
		}else if ( SwingUtilities.isLeftMouseButton(e) && btn.getText().contentEquals("故障設定")) {
			failMode();
			return;
		}
		// Right presses only open the failure menu on the failure button while FAILMODE is on; any
		// other right press stops here after the border has moved.
		if (SwingUtilities.isRightMouseButton(e) ) {
			if(btn.getText().contentEquals("故障設定") && FAILMODE) {
				fMenu.showSelectMenu(e);
				frame.sPanel.setMessage("故障項目を選択したら故障設定をする部品をクリックしてください。");
			}
			return;
		}
		// Any other press first switches off an active mode, since both methods toggle.
		if (TESTMODE) {
			testMode();
		}else if(FAILMODE) {
			failMode();
		}
		if (btn.getText().contentEquals("クリア")) {
			frame.mPanel.clear();
			return;
		} else if (btn.getText().contentEquals("保存")) {
			String fileName = showDialog("s");
			if (Objects.isNull(fileName))
				return;
			// The .dat check is case-sensitive: foo becomes foo.dat and a.DAT becomes a.DAT.dat.
			if (fileName.length() < 4 || !fileName.substring(fileName.length() - 4).contentEquals(".dat"))
				fileName += ".dat";
			frame.mPanel.writePartsLine(fileName, frame.mPanel.partsLineList);
			frame.setFrameTitle(fileName);
			return;
		} else if (btn.getText().contentEquals("読込")) {
			String fileName = showDialog("r");
			if (Objects.isNull(fileName))
				return;
			frame.mPanel.readPartsLine(fileName);
			frame.setFrameTitle(fileName);
			return;
		}
		frame.sPanel.setMessage("パネルをクリックして器具を配置してください。");
		int i = 0;
		// Linear search that stops at index 7 at most; the seven parts buttons map to 0 to 6, so
		// the fourth title gives 3.
		while (!(title[i].contentEquals(btn.getText()))) {
			if (i < title.length - 5) {
				i++;
			} else {
				break;
			}
		}
		partsNo = i;
	}

	private String showDialog(String mode) {
		// The chooser opens at . plus the separator, and the returned path is rebuilt from the
		// parent directory, separator and file name; null means the dialog was not approved.
		JFileChooser filechooser = new JFileChooser("." + osPathString());
		FileNameExtensionFilter filter = new FileNameExtensionFilter
				("回路データ", "dat");
		filechooser.setFileFilter(filter);
		int selected = 0;
		if(mode.contentEquals("s"))
			selected = filechooser.showSaveDialog(this);
		else if(mode.contentEquals("r"))
			selected = filechooser.showOpenDialog(this);
		if (selected == JFileChooser.APPROVE_OPTION) {
			File file = filechooser.getSelectedFile();
			return file.getParent() + osPathString() + file.getName();
		} else {
			return null;
		}
	}
	
	private String osPathString() {
		String osname = System.getProperty("os.name");		// 実行環境のOS情報の取得
		String sepString = null;							// パス区切り文字
		if (osname.indexOf("Windows") >= 0) {				// Windowsの場合
			sepString = "\\";								// 区切り文字はバックスラッシュ
		} else if (osname.indexOf("Linux") >= 0) {			// Linuxの場合
			sepString = "/";								// 区切り文字はスラッシュ
		} else if (osname.indexOf("Mac") >= 0) {			// Macの場合
			sepString = "/";								// 区切り文字はスラッシュ
		} else {											// これ以外のOSの場合
			sepString = "/";								// 区切り文字はスラッシュ
		}
		return sepString;
	}

	/** 導通テストのモードの設定 */
	public void testMode() {
		if (!TESTMODE) {
			frame.sPanel.setMessage("導通確認する箇所の２つの端子をしてください。");
			btn[10].setBackground(Color.BLUE);
			TESTMODE = true;
			// frame.circuit.continuity() runs each time the mode is switched on, before any test
			// click.
			frame.circuit.continuity();
			// TESTMODE is already true, so failMode's off branch runs and does not call back into
			// testMode.
			if(FAILMODE)
				failMode();
			frame.mPanel.setCursor(testCur);
		} else {
			btn[10].setBackground(Color.LIGHT_GRAY);
			TESTMODE = false;
			frame.mPanel.setCursor(defaultCur);
		}
	}
	/** 故障設定のモードの設定 */
	public void failMode() {
		if (!FAILMODE) {
			frame.sPanel.setMessage("故障設定ボタンを右クリックして故障項目を選択してください。");
			btn[11].setBackground(Color.RED);
			FAILMODE = true;
			// Same mutual exclusion: testMode's off branch returns without calling failMode.
			if(TESTMODE)
				testMode();
			frame.mPanel.setCursor(testCur);
		} else {
			btn[11].setBackground(Color.LIGHT_GRAY);
			FAILMODE = false;
			frame.mPanel.setCursor(defaultCur);
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		revalidate();
		repaint();
	}
}
