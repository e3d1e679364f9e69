/*
 * Runs the editing surface of a relay and contact sequence-diagram simulator. It draws a grid of
 * 50 by 100 pixel cells, snaps placed parts to cells, and records each wire between two part
 * terminals as a PartsLine. It also keeps the term links of the parts, and the circuit's parts
 * list, in step with those wires. Terminal clicks come in pairs: the first stores the point and
 * cell, and the second calls createPartsLine, which numbers both parts, picks a connection type
 * and then wires them, runs a continuity check, or breaks or repairs a wire. The first paint adds
 * the power terminals and the breaker button. Save and load write and read the wire list as
 * serialized objects.
 */
package sim;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 *
 * <pre>
 * SequenceSimulator MainPanelクラス
 *
 * リレー・接点シーケンス図シミュレータで利用するデータを保持するリストの管理や、
 * 編集画面(パネル)の表示処理やファイルの入出力や、配線・計測器などに対するクリックイベントを処理するクラス
 * </pre>
 */
public class MainPanel extends JPanel
{
	private MainFrame frame;

	/**
	 * Pixel points of the first and second terminal clicks, in panel coordinates; a null p1 means
	 * no first click is pending.
	 */
	private Point p1, p2;
	/**
	 * Grid origin, recomputed on each paint as the insets plus 100; setParts leaves any part left
	 * of or above it off the circuit.
	 */
	private int originX, originY;
	/**
	 * Set before repaint so that paintComponent drops any pending p1 and p2 once it has drawn.
	 */
	private boolean termClick = false;
	private final int TILE_X = 50;
	private final int TILE_Y = 100;
	private int panelX, panelY;
	/**
	 * Grid column and row of the two clicked terminals, taken from the pixel points divided by the
	 * tile size.
	 */
	private int ix1, iy1, ix2, iy2;
	/**
	 * Terminal index of each clicked terminal, 0 or 1 from the click; connectParts may turn term1
	 * into 2 or 3 for up and down wires.
	 */
	private int term1, term2;
	/**
	 * Body type of parts1, captured in createPartsLine and read by connectParts to detect the
	 * power terminals.
	 */
	private String bodyType;
	private Parts parts1, parts2;
	/**
	 * First and second terminals picked by right clicks; the pair names the wire to delete.
	 */
	private Term rightTerm1 = null;
	private Term rightTerm2 = null;
	/**
	 * Right-click event kept by showSelectMenu so selectItem can find the part the popup belongs
	 * to.
	 */
	private MouseEvent mEvt;
	private Color breakerColor = Color.WHITE;
	private String breakerLabel = "OFF";
	/**
	 * True until a paint has added the power terminals and breaker; clear sets it again so the
	 * next paint adds them again.
	 */
	private boolean powerFlag = true;
	/**
	 * Row count from the last paint, panel height divided by TILE_Y, used as the column multiplier
	 * in part numbering.
	 */
	public int iy;
	/**
	 * Next number for coils and timers; both kinds draw from this one counter.
	 */
	private int cno = 1;
	/**
	 * Border of the first clicked terminal, kept so the red or orange highlight can be undone.
	 */
	private Border termBorder1;
	private Term borderTerm1;
	private PartsMenu pMenu;
	private Border selectBorder = new LineBorder(Color.RED, 3, true);
	private JButton pow;

	/**
	 * Parts already placed on the circuit area; setParts uses it to skip a part that is placed
	 * twice.
	 */
	private List<Parts> setPartsList = new ArrayList<>();
	private List<Parts> workList = new ArrayList<>();
	/**
	 * Every part added to the panel, the power terminals included, so that clear can remove them.
	 */
	private List<Parts> panelList = new ArrayList<>();

	/**
	 * Wires of the circuit; this list is drawn, saved and loaded, and line2List rebuilds the
	 * circuit's parts list from it.
	 */
	public List<PartsLine> partsLineList = new ArrayList<>();
	public boolean powerOn = false;
	private String title = "Sequence Simulator";

	/**
	 * コンストラクタ
	 * @param frame
	 */
	MainPanel(MainFrame frame) {
		this.frame = frame;

		setBackground(Color.WHITE);
		// Null layout, so parts keep the pixel positions that setParts and paintComponent give
		// them.
		setLayout(null);
		pMenu = new PartsMenu(this.frame);
	}

	/**
	 * 遮断器のON/OFFでの動作を行う
	 */
	public void breakerOnOff() {
		// The breaker label doubles as its state: "OFF" switches on and any other label switches
		// off.
		if(breakerLabel.contentEquals("OFF")) {
			breakerColor = Color.RED;
			breakerLabel = "ON";
			powerOn = true;
			try {
				// The parts list is rebuilt from the wires first, so run sees exactly the parts
				// that are wired.
				line2List();

				frame.circuit.run();
			}
			catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(frame, "回路が間違っています。",
						"回路エラー", JOptionPane.ERROR_MESSAGE);
				frame.sPanel.setMessage(e.getMessage());
			}
			catch (StackOverflowError e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(frame, "回路が間違っています。\nチャタリングの可能性があります。",
						"回路エラー", JOptionPane.ERROR_MESSAGE);
				frame.sPanel.setMessage(e.getMessage());
			}
		}
		else {
			breakerColor = Color.WHITE;
			breakerLabel = "OFF";
			powerOn = false;

			frame.circuit.offCircuit();
		}

		pow.setForeground(breakerColor);
		pow.setText(breakerLabel);

		// Forces paint to cancel any half-finished terminal selection.
		termClick = true;
		repaint();
	}

	/**
	 * 編集パネルのクリア
	 */
	public void clear() {
		// Parts and breaker leave the panel; the next paint adds fresh power terminals and a new
		// breaker because powerFlag is set below.
		for(Parts p: panelList) {
			remove(p);
		}
		remove(pow);

		workList.clear();
		partsLineList.clear();
		frame.circuit.partsList.list.clear();

		termClick = true;

		powerFlag = true;
		// Numbering of coils and timers restarts at 1.
		cno = 1;
		setPartsList.clear();

		frame.setFrameTitle("noName.dat");
		repaint();
	}

	/**
	 * コンポーネントを故障状態に設定する
	 * @param parts 故障状態にするコンポーネント
	 */
	public void failSet(Parts parts) {
		// Nothing is done until a part is given and the failure menu has a part type chosen.
		if(Objects.isNull(parts) || Objects.isNull(frame.ePanel.fMenu.bodyType)) return;
		// When setting a failure, only a part of the menu's chosen type is accepted; restoring
		// normal works on any part.
		if(frame.ePanel.fMenu.failure && !parts.bodyType.contentEquals(frame.ePanel.fMenu.bodyType)) return;

		String msg = null;
		String type = null;

		// Dialog label per part type; for any other type msg stays null.
		switch (parts.bodyType) {
		case "L":  msg = "表示灯";          break;
		case "T":  msg = "タイマコイル";    break;
		case "C":  msg = "コイル";          break;
		case "R":  msg = "リレー接点";      break;
		case "B":  msg = "押ボタン";        break;
		}

		if(!frame.ePanel.fMenu.failure) {
			type = "正常";
		}
		else {
			// "c" is a welded contact for every part type, and "o" maps to an open contact, a
			// broken winding or a burnt-out lamp by part type.
			switch (frame.ePanel.fMenu.failType) {
			case "c" :  // 接点溶着
				type = "接点焼付";
				break;
			case "o" :		    // 接点不良・玉切れ・巻線切れ
				switch (parts.bodyType) {
				case "B" :
				case "R" : type = "接点不良"; break;
				case "T" :
				case "C" : type = "巻線切れ"; break;
				case "L" : type = "玉切れ"; break;
				}
				break;
			}
		}

		int option = JOptionPane.showConfirmDialog(this, msg + "に" + type + "の設定をしますか？",
				"故障設定", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

		// The part's failure state changes only on a yes answer.
		if (option == JOptionPane.YES_OPTION) {
			parts.failure = frame.ePanel.fMenu.failure;
			parts.failType = frame.ePanel.fMenu.failType;
		}
	}

	/**
	 * 部品リストのボタンパネルクリックイベント処理
	 * @param e マウスイベント
	 */
	public void panelClicked(MouseEvent e) {
		Parts p;
		// Palette index picks the part to create; any other index ignores the click.
		switch(frame.ePanel.partsNo) {
		case 0:
			p = new PButtonA();
			break;
		case 1:
			p = new PButtonB();
			break;
		case 2:
			p = new Light();
			break;
		case 3:
			Coil cl = new Coil();
			p = cl;
			// Coils and timers share cno, so after c1 is placed the next timer is T2 and the next
			// coil c3.
			cl.cno = cno;
			cl.body.setText("c" + cno++);
			break;
		case 4:
			p = new RelayA();
			break;
		case 5:
			p = new RelayB();
			break;
		case 6:
			TimerCoil tc = new TimerCoil();
			p = tc;
			tc.cno = cno;
			tc.body.setText("T" + cno++);
			break;
		default:
			return;
		}

		int x = e.getX();
		int y = e.getY();

		setParts(p, x, y);
	}

	/**
	 * コンポーネントを右クリックした時のイベント処理
	 * @param e マウスイベント。
	 * @param type コンポーネントの種類
	 */
	public void mouseRightClicked(MouseEvent e, String type) {
		showSelectMenu(e, type);
	}

	/**
	 * 編集パネルの初期状態の表示、編集パネル上のコンポーネント配置に対する配線処理の実行
	 * @param g グラフィック
	 */
	@Override
    public void paintComponent(Graphics g) {
		super.paintComponent(g);

		Insets insets = getInsets();
		// Left plus right and top plus bottom insets, added to the 100 pixel margin for the
		// origin.
		int xin = insets.left + insets.right;
		int yin = insets.top + insets.bottom;

		Dimension panel = getSize();
		panelX = (int) panel.getWidth();
		panelY = (int) panel.getHeight();
		originX = xin + 100;
		originY = yin + 100;

		g.setFont(new Font("SansSerif", Font.ITALIC, 20));
		g.setColor(Color.BLUE);
		// Title drawn 300 pixels in from the right edge, 50 pixels down.
		g.drawString(title, panelX - 300, 50);

		g.setColor(Color.BLACK);

		int x = 0;
		int y = 0;
		// iy starts at -1 and rises once per horizontal line, so a 500 pixel high panel draws
		// lines at 0 to 500 and leaves iy at 5.
		iy = -1;

		while(x <= panelX) {
			g.drawLine(x + originX, originY, x + originX, panelY);
			x += TILE_X;
		}

		while(y <= panelY) {
			// Horizontal lines run up to the last x offset reached by the vertical-line loop.
			g.drawLine(originX, y + originY, x - TILE_X, y + originY);
			y += TILE_Y;
			iy++;
		}

		if(powerFlag) {
			// 電源
			PowerL pl = new PowerL();
			PowerN pn = new PowerN();
			// 読込後は、読み込んだ配線の電源を画面に置く
			for(PartsLine l: partsLineList) {
				if(l.parts1 instanceof PowerL) pl = (PowerL) l.parts1;
				if(l.parts1 instanceof PowerN) pn = (PowerN) l.parts1;
			}
			// Power L and N sit at fixed spots to the right of the breaker button; wire drawing
			// for "P" and "N" starts from those spots.
			pl.setLocation(31, 20);
			add(pl);
			addListener(pl);

			pn.setLocation(31, 50);
			add(pn);
			addListener(pn);

			// しゃ断器
			pow = new JButton();
			pow.setBounds(0, 20, 30, 60);
			pow.setBackground(Color.BLACK);
			pow.setMargin(new Insets(0, 0, 0, 0));
			add(pow);
			// Breaker clicks go to the same listener used for the power terminal bodies.
			pow.addMouseListener(MainFrame.sLsnr);

			pow.setFont(new Font("Arial", Font.PLAIN, 11));
			pow.setForeground(breakerColor);
			pow.setText(breakerLabel);

			// Power terminals join panelList so clear removes them with the other parts.
			panelList.add(pl);
			panelList.add(pn);
			powerFlag = false;
		}

		// 配線描画
		drawConnectLine(g);
		// Clearing p1 and p2 here cancels a first terminal click after any action that sets
		// termClick.
		if(termClick) {
			termClick = false;
			p1 = null;
			p2 = null;
		}
	}

	/**
	 * 部品の配線情報のファイル読み込み
	 * @param fileName 入力ファイル名
	 */
	public void readPartsLine(String fileName) {
		List<PartsLine> list = new ArrayList<>();

		FileInputStream fis = null;
		ObjectInputStream ois = null;

		try {
			fis = new FileInputStream(fileName);
			ois = new ObjectInputStream(fis);
			// Deserialization accepts only classes in the sim, java, javax and sun.swing packages
			// and rejects all others.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
					"sim.*;java.**;javax.**;sun.swing.**;!*"));

			// Objects are read one at a time until EOFException ends the loop, matching
			// writePartsLine, which writes each wire as its own object.
			while(true) {
				PartsLine partsLine;

				partsLine = (PartsLine) ois.readObject();
				list.add(partsLine);
			}
		}
		catch(EOFException e) {
			// ファイル終端で読み込み終了
		}
		catch(FileNotFoundException e) {
			// ファイルが無い時は下で画面の回路をそのまま残す
		}
		catch(Exception e) {
		}
		finally {
			try {
				// If the file could not be opened, fis or ois is null, close throws, and the empty
				// catch skips everything below, so the current circuit stays on screen.
				fis.close(); ois.close(); clear();
				partsLineList.clear();
				partsLineList.addAll(list);

				for(PartsLine pl: list) {
					Parts p1 = pl.parts1;
					Parts p2 = pl.parts2;
					// Wire ends hold grid cells, so multiplying by the tile size gives a pixel
					// inside the cell; setParts skips a part met again through a second wire.
					setParts(p1, pl.pp1.x * TILE_X, pl.pp1.y * TILE_Y);
					setParts(p2, pl.pp2.x * TILE_X, pl.pp2.y * TILE_Y);
				}

				// Draws the wires at once with the panel's current graphics rather than waiting
				// for the next paint.
				drawConnectLine(getGraphics());
			}
			catch (Exception e) {}
		}
		// ファイルが無い、または回路データのストリームでない時は画面の回路をそのまま残す
		if(Objects.isNull(ois)) {
			JOptionPane.showMessageDialog(frame, "読み込めませんでした。", "データの読込", JOptionPane.ERROR_MESSAGE);
			return;
		}
		partsLineList = list;
		// The circuit's parts list is rebuilt from the loaded wires.
		line2List();
	}

	/**
	 * ポップアップメニューから選択項目の処理実行
	 * @param e 選択された項目用アクションイベント
	 */
	public void selectItem(ActionEvent e) {
		// Menu items are told apart by their display text.
		String sitem = ((JMenuItem)e.getSource()).getText();

		switch(sitem) {
		case "削除": removeParts(mEvt);
			break;
		case "リレー番号変更": String value =
		JOptionPane.showInputDialog(
		 this, "リレー番号を入力してください");
	    // Cancel returns without a repaint; text that is not an integer makes the catch call
	    // selectItem again, which asks again.
	    if(value == null) return;
		int no = 0;
		try {
			no = Integer.parseInt(value);
			setCno(mEvt, no);
		} catch (Exception e1) {
			selectItem(e);
		}
			break;
		// Colour codes passed to setColor: blue 0, green 1, red 2, yellow 3.
		case "赤": setColor(mEvt, 2);
			break;
		case "青": setColor(mEvt, 0);
			break;
		case "緑": setColor(mEvt, 1);
			break;
		case "黄": setColor(mEvt, 3);
			break;
		}

		termClick = true;
		repaint();
	}

	/**
	 * コンポーネント別の右クリック用ポップアップメニュー項目の表示
	 * @param e 右クリックのマウスイベント
	 * @param type コンポーネントの種類
	 */
	public void showSelectMenu(MouseEvent e, String type) {
		// The event is kept because the later menu action does not carry the part that was
		// right-clicked.
		mEvt = e;

		// Lamps, push buttons and relay-like parts get their own popups; the power terminals get
		// none.
		switch(type) {
		case "B": pMenu.popupB.show(e.getComponent(), e.getX(), e.getY()); break;
		case "L": pMenu.popupL.show(e.getComponent(), e.getX(), e.getY()); break;
		case "T":
		case "R":
		case "C": pMenu.popupRC.show(e.getComponent(), e.getX(), e.getY()); break;
		}
	}

	/**
	 * クリックされたコンポーネントの端子接続情報登録処理
	 * @param e マウスイベント
	 */
	public void termClicked(MouseEvent e) {
		// The source is a terminal, its parent the part, and the part's parent this panel; both
		// are used to convert the click point.
		Component c = (Component) e.getSource();
		Component p = c.getParent();
		Component pnl = p.getParent();
		Term t = (Term) c;
		Parts parts = (Parts) t.getParent();

		// In edit mode a terminal whose side already has both of its link slots used is rejected;
		// test and failure modes skip the check.
		if(!frame.ePanel.TESTMODE && !frame.ePanel.FAILMODE && !checkTerm(parts, t)) {
			JOptionPane.showMessageDialog(frame, "端子は既に結線されています。", "端子結線済", JOptionPane.ERROR_MESSAGE);
			t = null;
			parts = null;
			return;
		}

		setMessage(parts);

		// Click point goes from terminal to part coordinates here, and from part to panel
		// coordinates below.
		Point pt = SwingUtilities.convertPoint(c, e.getPoint(), p);

		if(Objects.isNull(p1)) {
			// First click: highlight the terminal and keep its border so the second click can
			// restore it.
			termBorder1 = t.getBorder();
			borderTerm1 = t;
			t.setBorder(selectBorder);

			p1 = SwingUtilities.convertPoint(p, pt, pnl);
			// Pixel positions become grid cells of 50 by 100.
			ix1 = p1.x / TILE_X;
			iy1 = p1.y / TILE_Y;
			// Only term[0] counts as 0; any other terminal of the part is recorded as 1.
			if(t.equals(parts.term[0])) {
				term1 = 0;
			}
			else {
				term1 = 1;
			}
			parts1 = parts;
		}
		else {
			// Second click: the first terminal's highlight is undone before the pair is processed.
			borderTerm1.setBorder(termBorder1);
			p2 = SwingUtilities.convertPoint(p, pt, pnl);
			ix2 = p2.x / TILE_X;
			iy2 = p2.y / TILE_Y;
			if(t.equals(parts.term[0])) {
				term2 = 0;
			}
			else {
				term2 = 1;
			}

			// Outside test mode, two clicks on the same part make no wire; on the same terminal
			// the selection is dropped, while on the other terminal p1 stays set and the next
			// click pairs with the first terminal.
			if(parts1.equals(parts) && !frame.ePanel.TESTMODE) {
				if(term1 == term2) p1 = null;
				return;
			}
			// Cleared before wiring so the next click starts a new pair.
			p1 = null;
			parts2 = parts;
			createPartsLine();
		}
	}

	/**
	 * 端子を右クリックした時の配線削除処理
	 * @param e マウスイベント
	 */
	public void termRightClicked(MouseEvent e) {
		// First right click only marks the terminal in orange and waits for the second.
		if(Objects.isNull(rightTerm1)) {
			rightTerm1 = (Term) e.getSource();
			termBorder1 = rightTerm1.getBorder();
			rightTerm1.setBorder(new LineBorder(Color.ORANGE, 3, true));
			return;
		}
		rightTerm2 = (Term) e.getSource();

		rightTerm1.setBorder(termBorder1);

		// Right-clicking the same terminal twice cancels the deletion.
		if(rightTerm1.equals(rightTerm2)) {
			rightTerm1 = null;
			return;
		}

		Parts p1 = (Parts) rightTerm1.getParent();
		Parts p2 = (Parts) rightTerm2.getParent();
		int no1 = p1.pno;
		int no2 = p2.pno;
		// The N power number 99 counts as 0 so that, like the P power number 1, it sorts first and
		// the pair is ordered as createPartsLine stored it.
		if(no1 == 99) no1 = 0;
		if(no2 == 99) no2 = 0;

		if(no1 > no2) {
			Term t = rightTerm1; rightTerm1 = rightTerm2; rightTerm2 = t;
			Parts p = p1; p1 = p2; p2 = p;
		}

		String connect = null;

		// Only the first matching wire between the two parts is removed. For "u" and "d" both
		// terminals must be on the same side, and rightTerm1.tno is moved to 2 or 3, the slot
		// connectParts uses for those types; "P" and "N" point it at slot 1 or 0.
		for(int i = 0; i < partsLineList.size(); i++) {
			PartsLine pl = partsLineList.get(i);
			if(pl.parts1.pno == p1.pno && pl.parts2.pno == p2.pno) {
				if(pl.connectType.contentEquals("u") && rightTerm1.tno == 0 && rightTerm2.tno == 0) {
					connect = pl.connectType;
					rightTerm1.tno = 2;
					partsLineList.remove(i);
					break;
				}
				else if(pl.connectType.contentEquals("d") && rightTerm1.tno == 1 && rightTerm2.tno == 1) {
					connect = pl.connectType;
					rightTerm1.tno = 3;
					partsLineList.remove(i);
					break;
				}
				else if(pl.connectType.contentEquals("x")){
					connect = pl.connectType;
					partsLineList.remove(i);
					break;
				}
				else if(pl.connectType.contentEquals("P")){
					rightTerm1.tno = 1;
					partsLineList.remove(i);
					break;
				}
				else if(pl.connectType.contentEquals("N")){
					rightTerm1.tno = 0;
					partsLineList.remove(i);
					break;
				}
			}
		}

		// The wire type is settled again from the part numbers: 1 means power L, 99 power N, an up
		// or down pair keeps the type found above, and anything else is treated as horizontal.
		try {
			if(p1.pno == 1) connect = "P";
			else if(p1.pno == 99) connect = "N";
			else if((rightTerm1.tno == 2 && rightTerm2.tno == 0) ||
				    (rightTerm1.tno == 3 && rightTerm2.tno == 1)) {
				;
			}
			else connect = "x";
		}
		catch(java.lang.NullPointerException e1) {}

		// In the circuit's list, p1 loses the link in the slot chosen above; p2 either gets its
		// term[3] link moved back to term[1] for a down wire, or loses the link in its clicked
		// slot.
		for(int i = 0; i < frame.circuit.partsList.list.size(); i++) {
			Parts pt = frame.circuit.partsList.list.get(i);
			if(pt.pno == p1.pno) {
				pt.term[rightTerm1.tno].parts = null;
				frame.circuit.partsList.list.set(i, pt);
			}
			if(pt.pno == p2.pno) {
				if(!Objects.isNull(connect) && connect.contentEquals("d")) {
					if(!Objects.isNull(pt.term[3].parts)) {
						pt.term[1].parts = pt.term[3].parts;
						pt.term[3].parts = null;
					}
				}
				else {
					pt.term[rightTerm2.tno].parts = null;
				}
				frame.circuit.partsList.list.set(i, pt);
			}
		}

		rightTerm1 = null;
		rightTerm2 = null;
		termClick = true;
		repaint();
	}

	/**
	 * 部品の配線情報のファイル出力
	 * @param fileName 出力ファイル名
	 */
	public void writePartsLine(String fileName, List<PartsLine> list) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		try {
			// Each wire is written as its own object so readPartsLine can read until end of file.
			fos = new FileOutputStream(fileName);
			oos = new ObjectOutputStream(fos);

			for(PartsLine p: list) {
				oos.writeObject(p);
			}
			oos.flush();
			JOptionPane.showMessageDialog(frame, "保存しました。", "データの保存", JOptionPane.INFORMATION_MESSAGE);
		}
		catch(EOFException e) {
		}
		catch(Exception e) {
			JOptionPane.showMessageDialog(frame, "保存できませんでした。", "データの保存", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			try {
				// When the stream could not be created, oos is null and the close failure is
				// swallowed.
				oos.close();
			}
			catch (Exception e) {}
		}
	}

	/**
	 * コンポーネントにマウスリスナを登録する
	 * @param p 登録先となるコンポーネント
	 */
	private void addListener(Parts p) {
		// Body listeners are added only when the part itself reports no mouse listener.
		MouseListener[] pml = p.getListeners(MouseListener.class);
		if(pml.length < 1) {
			// Power terminal bodies share the breaker listener; other parts get the part and line
			// listeners, buttons a key listener, and timers an action listener on their time
			// field.
			if(p.bodyType.contentEquals("P") || p.bodyType.contentEquals("N")) {
				p.body.addMouseListener(MainFrame.sLsnr);
			}
			else {
				p.body.addMouseListener(MainFrame.pLsnr);
				p.body.addMouseListener(MainFrame.lLsnr);

				if(p.bodyType.contentEquals("B")) {
					p.body.addKeyListener(MainFrame.pLsnr);
				}
				if(p.bodyType.contentEquals("T")) {
					TimerCoil tc = (TimerCoil) p;
					tc.txtTime.addActionListener(MainFrame.tmLsnr);
				}
			}
		}

		MouseListener[] tml = p.term[0].getListeners(MouseListener.class);
		// Terminal listeners are added only while term[0] has at most one mouse listener.
		if(tml.length <= 1) {
			p.term[0].addMouseListener(MainFrame.tLsnr);
			p.term[1].addMouseListener(MainFrame.tLsnr);
		}
	}

	/**
	 * 部品同士を結線させる
	 * @param pl 結線させる2つの部品の配線情報
	 */
	private void connectParts(PartsLine pl) {
		// An up wire uses slot 2 of parts1 and a down wire slot 3, leaving slots 0 and 1 for the
		// first wire on each side.
		if(pl.connectType.contentEquals("u")) {
			term1 = 2;
		}
		else if(pl.connectType.contentEquals("d")) {
			term1 = 3;
		}
		// A wire from a power terminal is retyped; power L links from slot 1, power N from slot 0
		// and takes part number 99.
		if(bodyType.contentEquals("P")) {
			pl.connectType = "P";
			term1 = 1;
		}
		else if(bodyType.contentEquals("N")) {
			pl.connectType = "N";
			term1 = 0;
			parts1.pno = 99;
		}

		// 下渡しの処理
		if(pl.connectType.contentEquals("d")) {
			for(int i = 0; i < partsLineList.size(); i++) {
				PartsLine wpl = partsLineList.get(i);
				Parts p1 = wpl.parts1;

				if(parts2.equals(p1)) {
					if(wpl.connectType.contentEquals("x")) {
						try {
							p1.term[3].parts = p1.term[1].parts;
							p1.term[1].parts = null;
							break;
						}
						catch (NullPointerException e) {
						}
					}
				}
			}
		}

		// A new horizontal wire is checked against existing wires so that shared terminals become
		// up or down branches.
		if(pl.connectType.contentEquals("x")) {
			for(int i = 0; i < partsLineList.size(); i++) {
				PartsLine wpl = partsLineList.get(i);
				Parts p1 = wpl.parts1;
				Parts p2 = wpl.parts2;

				// If parts1 ends a down wire, the new wire leaves from slot 3 and enters slot 0.
				if(parts1.equals(p2)) {
					if(wpl.connectType.contentEquals("d")) {
						term1 = 3;
						term2 = 0;
						break;
					}
				}

				if(wpl.connectType.contentEquals("x")) {
					// If parts1 already runs horizontally to a lower-numbered part, the new wire
					// becomes an up branch from that part: with wires 3 to 7 existing and 3 to 9
					// new, the new wire runs from 7 to 9, slot 2 to slot 0.
					if(parts1.equals(p1) && p2.pno < parts2.pno) {
						parts1 = p2;
						pl.connectType = "u";
						pl.pp1 = wpl.pp2;
						term1 = 2;
						term2 = 0;
						break;
					}
					else if(parts1.equals(p1) && p2.pno > parts2.pno) {
						p1 = parts2;
						p1.term[2].parts = p2;
						p2.term[0].parts = p1;
						wpl.connectType = "u";
						wpl.pp1 = pl.pp2;
						break;
					}
					else if(parts1.equals(p1) && parts2.equals(p2)) {
						p1.term[3].parts = p2;
					}
					else if(pl.pp1.y > pl.pp2.y) {
						if(!Objects.isNull(parts1.term[0].parts) && parts1.term[0].parts.equals(p1)) {
							if(!Objects.isNull(parts2.term[1].parts)) {
								parts2.term[3].parts = parts2.term[1].parts;
							}
							parts1 = p1;
							pl.connectType = "d";
							pl.pp1 = wpl.pp1;
							term1 = 3;
							term2 = 1;
							break;
						}
					}
					else if(wpl.pp1.y > wpl.pp2.y && parts2.equals(p1)) {
						p1 = parts1;
						p1.term[3].parts = p2;
						p2.term[1].parts = p1;
						wpl.connectType = "d";
						wpl.pp1 = pl.pp1;
						break;
					}
				}
			}
		}

		// Both directions of the link are set, along with the slot number each terminal is stored
		// under.
		try {
			parts1.term[term1].parts = parts2;
			parts1.term[term1].tno = term1;
			parts2.term[term2].parts = parts1;
			parts2.term[term2].tno = term2;
		}
		catch (NullPointerException e) {}

		// Both endpoints are placed into the circuit's parts list by equals, replacing a matching
		// entry or appending, so a part appears at most once there.
		workList.clear();
		workList.addAll(frame.circuit.partsList.list);

		int i;
		for(i = 0; i < workList.size(); i++) {
			Parts pw = workList.get(i);
			if(pw.equals(parts1)) {
				workList.set(i, parts1);
				break;
			}
		}

		if(i == workList.size()) {
			workList.add(parts1);
		}

		for(i = 0; i < workList.size(); i++) {
			Parts pw = workList.get(i);
			if(pw.equals(parts2)) {
				workList.set(i, parts2);
				break;
			}
		}

		if(i == workList.size()) {
			workList.add(parts2);
		}

		frame.circuit.partsList.list.clear();
		frame.circuit.partsList.list.addAll(workList);

		// The endpoints may have been swapped or rerouted above, so the wire takes the final pair
		// before it is stored.
		pl.parts1 = parts1;
		pl.parts2 = parts2;

		partsLineList.add(pl);

		termClick = true;
		repaint();
	}

	/**
	 * 端子間を結線する
	 */
	private void createPartsLine() {
		// Part number from the grid cell in column order, column times rows plus row plus 1; with
		// 5 rows, cell (4, 3) gets 24.
		int pno1 = ix1 * iy  + iy1 + 1;
		int pno2 = ix2 * iy + iy2 + 1;

		// The pair is swapped so parts1 always has the lower number, keeping wires running left to
		// right in column order.
		if(pno1 > pno2) {
			int x;
			x = ix1; ix1 = ix2; ix2 = x;
			x = iy1; iy1 = iy2; iy2 = x;
			x = term1; term1 = term2; term2 = x;
			x = pno1; pno1 = pno2; pno2 = x;
			Parts px = parts1; parts1 = parts2; parts2 = px;
		}

		// Power L is always number 1 and power N is always number 99.
		if(parts1.bodyType.contentEquals("P")) {
			pno1 = 1;
		}
		else if(parts1.bodyType.contentEquals("N")) {
			pno1 = 99;
		}

		parts1.pno = pno1;
		parts2.pno = pno2;

		PartsLine pl = new PartsLine(new Point(ix1, iy1), new Point(ix2, iy2));

		bodyType = parts1.bodyType;
		// Type rules: power L or N gives "P" or "N", two terminal 0 ends give "u", two terminal 1
		// ends give "d", and any other pair gives "x".
		pl.connectType = "x";	// デフォルトは横渡し

		if(parts1.bodyType.contentEquals("P")) {
			pl.connectType = "P";
		}
		else if(parts1.bodyType.contentEquals("N")) {
			pl.connectType = "N";
		}
		else if(term1 == 0 && term2 == 0) pl.connectType = "u";
		else if(term1 == 1 && term2 == 1) pl.connectType = "d";

		// Test mode only reports continuity between the two terminals and adds no wire.
		if(frame.ePanel.TESTMODE) {
			CircuitMeter cm = new CircuitMeter(frame, partsLineList);
			if(cm.check(parts1, parts2, term1, term2, ix1, iy1, ix2, iy2)) {
				JOptionPane.showMessageDialog(frame, "導通OK", "導通チェック", JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				JOptionPane.showMessageDialog(frame, "導通NG", "導通チェック", JOptionPane.ERROR_MESSAGE);
			}

			termClick = true;
			repaint();
			return;
		}
		else if(frame.ePanel.FAILMODE && !Objects.isNull(frame.ePanel.fMenu.failType) && frame.ePanel.fMenu.failType.contentEquals("w")) {
			for(PartsLine wpl: partsLineList) {
				Parts p1 = wpl.parts1;
				Parts p2 = wpl.parts2;
				String type = wpl.connectType;

				try {
					if(p1.pno == parts1.pno && p2.pno == parts2.pno && type.contentEquals(pl.connectType)) {
						if(frame.ePanel.fMenu.failure) {
							int option = JOptionPane.showConfirmDialog(this, "断線設定をしますか？", "断線設定", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

							if (option == JOptionPane.YES_OPTION) {
								disconnectParts(wpl);
							}
						}
						else {
							int option = JOptionPane.showConfirmDialog(this, "電線を修復しますか？", "修復設定", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

							if (option == JOptionPane.YES_OPTION) {
								reconnectParts(wpl);
							}
						}
						return;
					}
					else if(p2.pno == parts2.pno && iy1 > iy2) {
						Parts pw = parts1.term[0].parts;
						if(pw.term[3].parts.equals(parts2) && wpl.connectType.contentEquals("d")) {
							if(frame.ePanel.fMenu.failure) {
								int option = JOptionPane.showConfirmDialog(this, "断線設定をしますか？", "断線設定", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

								if (option == JOptionPane.YES_OPTION) {
									disconnectParts2(wpl);
								}
							}
							else {
								int option = JOptionPane.showConfirmDialog(this, "電線を修復しますか？", "修復設定", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

								if (option == JOptionPane.YES_OPTION) {
									reconnectParts2(wpl);
								}
							}
							return;
						}
					}
				}
				catch (NullPointerException e) {
					// A wire with a missing link is skipped and the search goes on.
					continue;
				}
			}
		}
		else {
			// In edit mode the wire is added unless the same pair already has a wire of the same
			// type.
			if(!existsPartsLine(pl)) {
				connectParts(pl);
			}
			else {
				frame.sPanel.setMessage("既に配線されています。");
			}
		}
	}

	/**
	 * すでにコンポーネントが結線されていないかチェックする
	 * @param pl コンポーネントの配線情報
	 * @return 既に結線されている場合「true」
	 */
	private boolean existsPartsLine(PartsLine pl) {
		for(PartsLine partsLine: partsLineList) {
			// Compares the ordered parts1 and parts2 fields with each stored wire, plus the wire
			// type.
			if(parts1.equals(partsLine.parts1) && parts2.equals(partsLine.parts2) &&
				pl.connectType.contentEquals(partsLine.connectType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 端子2に断線設定、通常は端子1に接点不良設定
	 * @param pl コンポーネントの配線情報
	 */
	private void disconnectParts2(PartsLine pl) {
		pl.failure = true;
		List<Parts> lp = new ArrayList<>();

		for(Parts p: frame.circuit.partsList.list) {
			if(p.pno == pl.parts2.pno) {
				// The down wire's lower part loses its slot 1 link.
				p.term[1].parts = null;

				System.out.println("OK.");

				// term[3] becomes term[1] only for a wire onward, not for the next down wire back here.
				if(!Objects.isNull(p.term[3].parts)) {
					if(p.equals(p.term[3].parts.term[0].parts) && !p.equals(p.term[3].parts.term[1].parts)) {
						p.term[1].parts = p.term[3].parts;
					}
				}
			}
			lp.add(p);
		}

		// The list is refilled with the same part objects in the same order.
		frame.circuit.partsList.list.clear();
		frame.circuit.partsList.list.addAll(lp);
	}

	/**
	 * コンポーネントに断線設定、通常は接点不良設定
	 * @param pl コンポーネントの配線情報
	 */
	private void disconnectParts(PartsLine pl) {
		pl.failure = true;
		int termNo = 0;
		String type = pl.connectType;
		List<Parts> lp = new ArrayList<>();

		for(Parts p: frame.circuit.partsList.list) {
			// The slot of parts1 to clear depends on the type: 1 for power L, 1 or 3 for a
			// horizontal wire (whichever links parts2), 2 for up, and for a down wire the lower
			// part's slot 1 instead.
			if(p.pno == pl.parts1.pno) {
				if(type.contentEquals("P")) {
					termNo = 1;
					p.term[termNo].parts = null;
				}
				else if(type.contentEquals("x")) {
					if(p.term[1].parts.pno == parts2.pno) {
						termNo = 1;
					}
					else if(p.term[3].parts.pno == parts2.pno) {
						termNo = 3;
					}
				}
				else if(type.contentEquals("u")) {
					termNo = 2;
				}
				else if(type.contentEquals("d")) {
					Parts p2 = p.term[3].parts;
					p2.term[1].parts = null;
					if(!Objects.isNull(p2.term[3].parts)) {
						if(p2.equals(p2.term[3].parts.term[0].parts) && !p2.equals(p2.term[3].parts.term[1].parts)) {
							p2.term[1].parts = p2.term[3].parts;
						}
					}
				}
				else if(type.contentEquals("N")) {
					termNo = 1;
					pl.parts2.term[termNo].parts = null;
				}
				// A down wire clears the lower part's link above, so parts1 keeps its own slot.
				if(!type.contentEquals("d")) {
					p.term[termNo].parts = null;
				}
			}
			lp.add(p);
		}

		frame.circuit.partsList.list.clear();
		frame.circuit.partsList.list.addAll(lp);
	}

	/**
	 * 端子間の配線を表示する
	 * @param g グラフィック
	 */
	private void drawConnectLine(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        BasicStroke bs = new BasicStroke(2F);
        g2.setStroke(bs);
        g.setColor(Color.BLUE);
        for(PartsLine pline: partsLineList) {
        	// x is each cell's centre, 25 pixels in; ya is the offset from the cell edge to the
        	// terminal, 9 pixels, or 19 for relay and coil parts.
        	int x0, x1,y0, y1, ya0 = 9, ya1 = 9;
    		if(pline.parts1.bodyType.contentEquals("R") || pline.parts1.bodyType.contentEquals("C")) ya0 = 19;
    		if(pline.parts2.bodyType.contentEquals("R") || pline.parts2.bodyType.contentEquals("C")) ya1 = 19;

    		switch (pline.connectType) {
    		// A down wire loops below the lower terminal: two coil parts in cells (2, 1) and (3,
    		// 1) give terminals at (125, 181) and (175, 181), with lines down to y 200, across,
    		// and back up.
    		case "d":
    			x0 = pline.pp1.x * TILE_X + 25;
    			y0 = (pline.pp1.y + 1) * TILE_Y - ya0;
    			x1 = pline.pp2.x * TILE_X + 25;
    			y1 = (pline.pp2.y + 1) * TILE_Y - ya1;

    			if(pline.pp1.y > pline.pp2.y) {
    				g.drawLine(x0, y0, x0, y0 + ya1);
    				g.drawLine(x0, y0 + ya1, x1, y0 + ya1);
    				g.drawLine(x1, y0 + ya1, x1, y1);
    			}
    			else {
    				g.drawLine(x0, y0, x0, y1 + ya1);
    				g.drawLine(x0, y1 + ya1, x1, y1 + ya1);
    				g.drawLine(x1, y1 + ya1, x1, y1);
    			}
    			break;
    		// An up wire loops above the upper terminal, starting at the top terminals.
    		case "u":
    			x0 = pline.pp1.x * TILE_X + 25;
    			y0 = pline.pp1.y * TILE_Y + ya0;
    			x1 = pline.pp2.x * TILE_X + 25;
    			y1 = pline.pp2.y * TILE_Y + ya1;

    			if(pline.pp1.y > pline.pp2.y) {
    				g.drawLine(x0, y0, x0, y1 - ya1);
    				g.drawLine(x0, y1 - ya1, x1, y1 - ya1);
    				g.drawLine(x1, y1 - ya1, x1, y1);
    			}
    			else {
    				g.drawLine(x0, y0, x0, y0 - ya0);
    				g.drawLine(x0, y0 - ya0, x1, y0 - ya0);
    				g.drawLine(x1, y0 - ya0, x1, y1);
    			}
    			break;
    		// Power L wires leave the fixed point (40, 35), run across to the part's column, then
    		// drop to its top terminal.
    		case "P":
    			x0 = 40;
    			y0 = 35;
    			x1 = pline.pp2.x * TILE_X + 25;
    			y1 = pline.pp2.y * TILE_Y + ya1;

    			g.drawLine(x0, y0, x1, y0);
    			g.drawLine(x1, y0, x1, y1);
    			break;
    		// Power N wires leave (40, 65), go halfway across, drop to the bottom of the part's
    		// cell, then run across and up into its bottom terminal.
    		case "N":
    			x0 = 40;
    			y0 = 65;
    			x1 = pline.pp2.x * TILE_X + 25;
    			y1 = (pline.pp2.y + 1) * TILE_Y;

    			g.drawLine(x1, y1,  x1, y1 - ya1);
    			g.drawLine(x0, y0, x0 + (x1 - x0) / 2, y0);
    			g.drawLine(x0 + (x1 - x0) / 2, y0, x0 + (x1 - x0) / 2, y1);
    			g.drawLine(x0 + (x1 - x0) / 2, y1, x1, y1);
    			break;
    		// A horizontal wire runs from the bottom terminal of parts1 to the top terminal of
    		// parts2, jogging sideways just past the terminal of parts1.
    		default:
        		x0 = pline.pp1.x * TILE_X + 25;
        		y0 = (pline.pp1.y + 1) * TILE_Y - ya0;
        		x1 = pline.pp2.x * TILE_X + 25;
				y1 = pline.pp2.y * TILE_Y + ya1;

        		if(pline.pp1.y > pline.pp2.y) {
        			y0 = pline.pp1.y * TILE_Y + ya0;
        			y1 = (pline.pp2.y + 1) * TILE_Y - ya1;
        			g.drawLine(x0, y0, x0, y0 - ya0);
        			g.drawLine(x0, y0 - ya0, x1, y0 - ya0);
        			g.drawLine(x1, y0 - ya0, x1, y1);
        		}
        		else {
        			g.drawLine(x0, y0, x0, y0 + ya0);
        			g.drawLine(x0, y0 + ya0, x1, y0 + ya0);
        			g.drawLine(x1, y0 + ya0, x1, y1);
        		}
    		}
        }
	}

	/**
	 * 編集パネルのコンポーネントリスト取得
	 * @return コンポーネントリスト
	 */
	private List<Parts> getPartsInComponents() {
		List<Parts> pl = new ArrayList<>();
		Component[] comp = getComponents();
		Parts p = null;

		for(int i = 0; i < comp.length; i++) {
			try {
				// Children that are not parts, such as the breaker button, fail the cast and are
				// skipped.
				p = (Parts)comp[i];
				pl.add(p);
			}
			catch (ClassCastException e) {
			}
		}

		return pl;
	}

	/**
	 * 端子2に断線設定されたコンポーネントの配線情報を修復する（断線設定を解除する）
	 * @param pl コンポーネントの配線情報
	 */
	private void reconnectParts2(PartsLine pl) {
		pl.failure = false;
		List<Parts> lp = new ArrayList<>();

		for(Parts p: frame.circuit.partsList.list) {
			if(p.pno == pl.parts2.pno) {
				// The down wire is restored by relinking the lower part's slot 1 to the upper
				// part.
				p.term[1].parts = pl.parts1;
			}
			lp.add(p);
		}

		frame.circuit.partsList.list.clear();
		frame.circuit.partsList.list.addAll(lp);
	}

	/**
	 * 断線設定されたコンポーネントの配線情報を修復する（断線設定を解除する）
	 * @param pl コンポーネントの配線情報
	 */
	private void reconnectParts(PartsLine pl) {
		pl.failure = false;
		int termNo = 0;
		String type = pl.connectType;
		List<Parts> lp = new ArrayList<>();

		for(Parts p: frame.circuit.partsList.list) {
			boolean flag = false;
			// For any wire type but "N", the entry of parts2 finds its partner through the slot
			// matching the wire type, then the partner's matching slot is pointed back at parts2.
			if(p.pno == pl.parts2.pno && !type.contentEquals("N")) {
				Parts p1 = null;

				if(type.contentEquals("P")) {
					termNo = 0;
				}
				else if(type.contentEquals("x")) {
					try {
						if(pl.parts1.pno == p.term[0].parts.pno) {
							termNo = 0;
							// When the slot 0 partner is also the slot 3 link of parts1, slot 0 is
							// set to parts1 and the back-link step below is skipped.
							if(p.term[0].parts.equals(pl.parts1.term[3].parts)) {
								flag = true;
								p.term[0].parts = parts1;
							}
						}
						else if(pl.parts1.pno == p.term[2].parts.pno) {
							termNo = 2;
						}
					}
					catch (NullPointerException e) {
					}
				}
				else if(type.contentEquals("u")) {
					termNo = 0;
				}
				else if(type.contentEquals("d")) {
					p.term[1].parts = parts1;
				}

				p1 = p.term[termNo].parts;

				if(type.contentEquals("P")) {
					termNo = 1;
				}
				else if(type.contentEquals("x")) {
					// The back-link goes into the partner's slot 1 if free, otherwise slot 3.
					if(Objects.isNull(p1.term[1].parts)) {
						termNo = 1;
					}
					else if(Objects.isNull(p1.term[3].parts)) {
						termNo = 3;
					}
				}
				else if(type.contentEquals("u")) {
					termNo = 2;
				}
				else if(type.contentEquals("d")) {
					termNo = 3;
				}
				if(!type.contentEquals("d") && !flag) {
					p1.term[termNo].parts = pl.parts2;
				}
			}
			// For a power N wire, the part at parts1's slot 0 gets its slot 1 relinked to parts1.
			if(p.pno == pl.parts1.pno && type.contentEquals("N")) {
				Parts p2 = null;

				p2 = p.term[0].parts;
				p2.term[1].parts = pl.parts1;
			}

			lp.add(p);
		}

		frame.circuit.partsList.list.clear();
		frame.circuit.partsList.list.addAll(lp);
	}

	/**
	 * コンポーネント削除処理
	 * @param e マウスイベント
	 */
	private void removeParts(MouseEvent e) {
		// The popup event's source is the body button, whose parent is the part.
		JButton btn = (JButton)e.getSource();
		Parts parts = (Parts) btn.getParent();
		List<Parts> complist = getPartsInComponents();

		for(Parts p: complist) {
			if(parts.equals(p)){
				remove(p);
				// When the last numbered coil or timer is deleted, the counter steps back so the next one
				// reuses its number.
				if((p.bodyType.contentEquals("C") || p.bodyType.contentEquals("T")) && p.cno == cno - 1) cno--;
				break;
			}
		}

		List<PartsLine> workPartsLineList = new ArrayList<>();
		Iterator<PartsLine> lineIterator = partsLineList.iterator();

		while (lineIterator.hasNext()) {
			PartsLine pl = lineIterator.next();

			Parts p1 = pl.parts1;
			Parts p2 = pl.parts2;

			// Every wire touching the removed part is dropped.
			if(!p1.equals(parts) && !p2.equals(parts)) {
				workPartsLineList.add(pl);
			}
		}

		partsLineList.clear();
		partsLineList.addAll(workPartsLineList);

		termClick = true;
		repaint();

		List<Parts> workPartsList = new ArrayList<>();
		Iterator<Parts> partsIterator = frame.circuit.partsList.list.iterator();

		while (partsIterator.hasNext()) {
			Parts p = partsIterator.next();

			// Before the part leaves the circuit's list, every partner linked from its four slots
			// loses its links back to it.
			if(p.equals(parts)){
				for(int i = 0; i < 4; i++) {
					Parts pn = p.term[i].parts;

					if(!Objects.isNull(pn)) {
						for(int j = 0; j < 4; j++) {
							if(!Objects.isNull(pn.term[j].parts)) {
								if(pn.term[j].parts.equals(p)) {
									pn.term[j].parts = null;
								}
							}
						}
					}
				}
			}
			else {
				workPartsList.add(p);
			}
		}

		frame.circuit.partsList.list.clear();
		frame.circuit.partsList.list.addAll(workPartsList);
	}

	/**
	 * コンポーネントの番号を登録 ※「リレー番号変更」選択時の処理
	 * @param e マウスイベント
	 * @param no 番号
	 */
	private void setCno(MouseEvent e, int no) {
		JButton b = (JButton) e.getSource();
		Parts parts = (Parts) b.getParent();

		parts.cno = no;

		// Relays, timers and coils get a type letter plus the number; other parts keep their
		// label.
		if(parts.bodyType.contentEquals("R")) {
			parts.body.setText("R" + String.valueOf(no));
		}
		else if(parts.bodyType.contentEquals("T")) {
			parts.body.setText("T" + String.valueOf(no));
		}
		else if(parts.bodyType.contentEquals("C")) {
			parts.body.setText("C" + String.valueOf(no));
		}
	}

	/**
	 * コンポーネントの色変更を設定
	 * @param e マウスイベント
	 * @param no 選択された色に該当する番号
	 */
	private void setColor(MouseEvent e, int no) {
		JButton b = (JButton) e.getSource();
		Parts parts = (Parts) b.getParent();

		if(parts.bodyType.contentEquals("L")) {
			Light l = (Light) parts;
			l.setColor(no);
		}
		else if(parts.bodyType.contentEquals("B")) {
			// A push button of contact type "a" is a PButtonA, and any other type a PButtonB.
			if(parts.conType.contentEquals("a")) {
				PButtonA ba = (PButtonA) parts;
				ba.setColor(no);
			}
			else {
				PButtonB bb = (PButtonB) parts;
				bb.setColor(no);
			}
		}
	}

	/**
	 * 部品を編集パネルに配置する
	 * @param currentParts 配置するコンポーネント
	 * @param x 部品のX座標
	 * @param y 部品のY座標
	 */
	private void setParts(Parts currentParts, int x, int y) {
		// Snaps to the cell's top-left corner, then centres the part: x 237 with width 30 becomes
		// 200 plus 10, giving 210.
		x = x / TILE_X * TILE_X;
		y = y / TILE_Y * TILE_Y;
		x += (TILE_X - currentParts.getWidth()) / 2;
		y += (TILE_Y - currentParts.getHeight()) / 2;
		currentParts.setLocation(x, y);

		// A location left of or above the origin is set but the part is not added.
		if(x < originX || y < originY) return;

		for(Parts p: setPartsList) {
			if(p.equals(currentParts)) {
				return;
			}
		}

		setPartsList.add(currentParts);
		add(currentParts);
		addListener(currentParts);
		panelList.add(currentParts);

		termClick = true;
		repaint();
	}

	/**
	 * 結線ポイントに他の端子が結線されていないかのチェック
	 * @param parts 調べたいコンポーネント
	 * @param t 調べたい端子
	 * @return 正常の場合「true」
	 */
	private boolean checkTerm(Parts parts, Term t) {
		// Terminals 0 and 2 share one side and 1 and 3 the other; a side is full only when both of
		// its slots hold a link.
		if(t.tno == 0 || t.tno == 2) {
			if(!Objects.isNull(parts.term[0].parts) && !Objects.isNull(parts.term[2].parts)) {
				return false;
			}
		}
		else {
			if(!Objects.isNull(parts.term[1].parts) && !Objects.isNull(parts.term[3].parts)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 回路編集中に端子がクリックされた時のステータスパネルへのメッセージ表示読み込み
	 * @param p コンポーネント
	 */
	private void setMessage(Parts p) {
		String type = p.bodyType;
		String parts = null;

		// Any type not listed leaves the name null, which then shows as "null" in the message.
		switch(type) {
		case "L" : parts = "表示灯"; break;
		case "T" : parts = "タイマーコイル"; break;
		case "C" : parts = "コイル"; break;
		case "R" : parts = "リレー"; break;
		case "B" : parts = "押ボタン"; break;
		case "P" : parts = "電源L"; break;
		case "N" : parts = "電源N"; break;
		}

		frame.sPanel.setMessage(parts + "の端子がクリックされました。");
	}

	/**
	 * 回路に使用されているコンポーネントの配線情報をリストに格納
	 */
	private void line2List() {
		frame.circuit.partsList.list.clear();

		// Both ends of every wire are added, so a part on several wires appears once per wire end.
		for(PartsLine pl: partsLineList) {
			Parts p1 = pl.parts1;
			Parts p2 = pl.parts2;

			frame.circuit.partsList.list.add(p1);
			frame.circuit.partsList.list.add(p2);
		}
	}

	/**
	 * 部品情報リストの内容表示[開発用]
	 */
	@SuppressWarnings("unused")
	private void printPartsLineList() {
		for(PartsLine pl: partsLineList) {
			// Prints each wire as its two part numbers around its type.
			System.out.println("[" + pl.parts1.pno + "-" + pl.connectType + "-" + pl.parts2.pno + "]");
		}
		System.out.println();
	}

	/**
	 * コンポーネントリストの内容表示[開発用]
	 */
	@SuppressWarnings("unused")
	private void printPartsList() {
		frame.circuit.partsList.printList();
	}
}
