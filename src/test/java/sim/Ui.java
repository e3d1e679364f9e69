package sim;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program with MainFrame.main and drives it through the listeners it wires,
 * answering its modal dialogs.
 */
class Ui {
	static final int BUTTON_A = 0, BUTTON_B = 1, LAMP = 2, COIL = 3, RELAY_A = 4, RELAY_B = 5, TIMER = 6;
	static final String[] EDIT = { "*ボタンA接点", "*ボタンB接点", "*表示灯", "*コイル", "*リレーA接点", "*リレーB接点", "*タイマーコイル" };

	final MainFrame frame;
	final MainPanel panel;

	private Ui(MainFrame frame) {
		this.frame = frame;
		this.panel = frame.mPanel;
	}

	/** Starts a new window as the program does and waits for its first paint. */
	static Ui start() throws Exception {
		for (Frame f : Frame.getFrames())
			f.dispose();
		MainFrame.main(new String[0]);
		MainFrame frame = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame && f.isDisplayable())
				frame = (MainFrame) f;
		Ui ui = new Ui(frame);
		ui.waitFor(() -> ui.panel != null && ui.breaker() != null && ui.panel.iy > 0);
		return ui;
	}

	<T> T edt(Callable<T> c) throws Exception {
		if (SwingUtilities.isEventDispatchThread())
			return c.call();
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> ex = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.set(c.call());
			} catch (Exception e) {
				ex.set(e);
			}
		});
		if (ex.get() != null)
			throw ex.get();
		return r.get();
	}

	void waitFor(Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!edt(c)) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
		}
	}

	/**
	 * Runs an action on the event thread; each dialog it opens gets the next answer (an option number,
	 * a String typed into an input dialog, or a File chosen in a file chooser), or OK when none is left.
	 * Returns the messages of the dialogs shown.
	 */
	List<String> act(Runnable action, Object... answers) throws Exception {
		List<String> dialogs = new ArrayList<>();
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} finally {
				done.countDown();
			}
		});
		int[] next = { 0 };
		long end = System.currentTimeMillis() + 10000;
		while (!done.await(30, TimeUnit.MILLISECONDS)) {
			if (System.currentTimeMillis() > end)
				fail("timed out; dialogs " + dialogs);
			edt(() -> {
				for (Window w : Window.getWindows()) {
					if (!(w instanceof JDialog) || !w.isShowing())
						continue;
					Object answer = next[0] < answers.length ? answers[next[0]] : null;
					next[0]++;
					JFileChooser fc = find(w, JFileChooser.class);
					if (fc != null) {
						dialogs.add("file");
						fc.setSelectedFile((File) answer);
						fc.approveSelection();
						continue;
					}
					JOptionPane op = find(w, JOptionPane.class);
					dialogs.add(String.valueOf(op.getMessage()));
					if (answer instanceof String) {
						op.setInputValue(answer);
						answer = JOptionPane.OK_OPTION;
					}
					op.setValue(answer == null ? JOptionPane.OK_OPTION : answer);
				}
				return null;
			});
		}
		edt(() -> null);
		return dialogs;
	}

	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				T t = find(k, type);
				if (t != null)
					return t;
			}
		return null;
	}

	static MouseEvent mouse(Component c, int id, boolean right, int modifiers) {
		int button = right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
		int mask = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		return new MouseEvent(c, id, System.currentTimeMillis(), mask | modifiers, 5, 5, 1, false, button);
	}

	/** A left click, dispatched to every listener of the component. */
	List<String> click(Component c, Object... answers) throws Exception {
		return act(() -> c.dispatchEvent(mouse(c, MouseEvent.MOUSE_CLICKED, false, 0)), answers);
	}

	List<String> rightClick(Component c) throws Exception {
		return act(() -> c.dispatchEvent(mouse(c, MouseEvent.MOUSE_CLICKED, true, 0)));
	}

	/** A click at a point of the main panel. */
	void clickPanel(int x, int y, boolean right) throws Exception {
		MouseEvent e = mouse(panel, MouseEvent.MOUSE_CLICKED, right, 0);
		act(() -> panel.dispatchEvent(new MouseEvent(panel, e.getID(), e.getWhen(), e.getModifiersEx(), x, y, 1, false, e.getButton())));
	}

	JButton editButton(String title) {
		for (Component c : frame.ePanel.getComponents())
			if (((JButton) c).getText().equals(title))
				return (JButton) c;
		return null;
	}

	/** Chooses a part on the edit panel and places it in a grid cell (column 0 and row 0 at the origin). */
	Parts place(int part, int col, int row) throws Exception {
		click(editButton(EDIT[part]));
		int before = panel.getComponentCount();
		clickPanel(100 + col * 50 + 25, 100 + row * 100 + 50, false);
		assertTrue(panel.getComponentCount() > before, "part placed");
		return (Parts) panel.getComponent(panel.getComponentCount() - 1);
	}

	/** Left-clicks two terminals; returns the dialogs shown. */
	List<String> wire(Parts p1, int t1, Parts p2, int t2, Object... answers) throws Exception {
		List<String> shown = new ArrayList<>(click(p1.term[t1], answers));
		shown.addAll(click(p2.term[t2], answers));
		return shown;
	}

	/** L - button a - lamp - N in column 0. */
	Parts[] lampCircuit() throws Exception {
		Parts button = place(BUTTON_A, 0, 0);
		Parts lamp = place(LAMP, 0, 1);
		fromL(button, 0);
		wire(button, 1, lamp, 0);
		toN(lamp, 1);
		return new Parts[] { button, lamp };
	}

	/** A coil or timer coil from L to N in column 0; beside it its relay a contact, then a lamp to N. */
	Parts[] relayLamp(int coilPart) throws Exception {
		Parts coil = place(coilPart, 0, 0);
		Parts relay = place(RELAY_A, 1, 0);
		Parts lamp = place(LAMP, 1, 1);
		fromL(coil, 0);
		toN(coil, 1);
		wire(coil, 0, relay, 0);
		wire(relay, 1, lamp, 0);
		toN(lamp, 1);
		return new Parts[] { coil, relay, lamp };
	}

	/** Types seconds into a timer's field and presses Enter. */
	void setTime(TimerCoil timer, String seconds) throws Exception {
		act(() -> {
			timer.txtTime.setText(seconds);
			timer.txtTime.postActionEvent();
		});
	}

	/** Wires L to a terminal. */
	void fromL(Parts p, int t) throws Exception {
		wire(powerL(), 0, p, t);
	}

	/** Wires a terminal to N. */
	void toN(Parts p, int t) throws Exception {
		wire(p, t, powerN(), 1);
	}

	<T> T component(Class<T> type) throws Exception {
		return edt(() -> {
			for (Component c : panel.getComponents())
				if (type.isInstance(c))
					return type.cast(c);
			return null;
		});
	}

	PowerL powerL() throws Exception {
		return component(PowerL.class);
	}

	PowerN powerN() throws Exception {
		return component(PowerN.class);
	}

	JButton breaker() throws Exception {
		return component(JButton.class);
	}

	List<String> breakerSwitch() throws Exception {
		return click(breaker());
	}

	void press(Parts button) throws Exception {
		act(() -> button.body.dispatchEvent(mouse(button.body, MouseEvent.MOUSE_PRESSED, false, 0)));
	}

	void release(Parts button, boolean ctrl) throws Exception {
		int mod = ctrl ? InputEvent.CTRL_DOWN_MASK : 0;
		act(() -> button.body.dispatchEvent(mouse(button.body, MouseEvent.MOUSE_RELEASED, false, mod)));
	}

	void push(Parts button) throws Exception {
		press(button);
		release(button, false);
	}

	void ctrlUp(Parts button) throws Exception {
		act(() -> button.body.dispatchEvent(new KeyEvent(button.body, KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Right-clicks a part's body and chooses an item of its menu, or of a submenu on the way. */
	List<String> menu(Parts p, String item, Object... answers) throws Exception {
		rightClick(p.body);
		JMenuItem mi = edt(() -> {
			for (Window w : Window.getWindows()) {
				JPopupMenu pm = find(w, JPopupMenu.class);
				if (pm != null && pm.isShowing())
					return item(pm, item);
			}
			return null;
		});
		return act(mi::doClick, answers);
	}

	private static JMenuItem item(Container menu, String text) {
		Component[] items = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
		for (Component c : items) {
			if (c instanceof JMenu) {
				JMenuItem sub = item((JMenu) c, text);
				if (sub != null)
					return sub;
			}
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text))
				return (JMenuItem) c;
		}
		return null;
	}

	/** Enters failure mode when it is off, right-clicks 故障設定 and chooses a failure, from a submenu when one is named. */
	void failure(String submenu, String item) throws Exception {
		if (!frame.ePanel.FAILMODE)
			click(editButton("故障設定"));
		rightClick(editButton("故障設定"));
		JMenuItem mi = edt(() -> {
			for (Window w : Window.getWindows()) {
				JPopupMenu pm = find(w, JPopupMenu.class);
				if (pm == null || !pm.isShowing())
					continue;
				if (submenu == null)
					return item(pm, item);
				for (Component c : pm.getComponents())
					if (c instanceof JMenu && ((JMenu) c).getText().equals(submenu))
						return item((JMenu) c, item);
			}
			return null;
		});
		act(mi::doClick);
	}

	/** With the breaker on, tells whether the lamp lights while the button is held; the breaker ends off. */
	boolean lights(Parts button, Light lamp) throws Exception {
		breakerSwitch();
		press(button);
		boolean lit = lit(lamp);
		release(button, false);
		breakerSwitch();
		return lit;
	}

	boolean lit(Light l) throws Exception {
		return edt(() -> ((ImageIcon) l.body.getIcon()).getDescription().endsWith("/R_button.png"));
	}

	String message() throws Exception {
		return edt(() -> ((JTextField) frame.sPanel.getComponent(0)).getText());
	}
}
