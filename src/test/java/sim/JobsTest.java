/*
 * Runs each user job end to end in a freshly started window: placing parts, wiring and removing
 * wires, part menus, breaker, push buttons, timers, clear, save, load, continuity test and
 * failures. Every step goes through Ui, which dispatches mouse and key events on the event thread
 * and answers the modal dialogs. Assertions read the dialogs shown, the status message, the frame
 * title, panel components and partsLineList.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sim.Ui.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job of shared/JOBS.md, through the running window. */
class JobsTest {

	/**
	 * JUnit supplies a fresh empty directory for each test, so the saved files never collide.
	 */
	@TempDir
	Path dir;

	@Test
	void startShowsTheWindow() throws Exception {
		Ui ui = Ui.start();
		// The content pane is 600 by 600, the size the paint check below draws into.
		assertEquals(600, ui.edt(() -> ui.frame.getContentPane().getWidth()));
		assertEquals(600, ui.edt(() -> ui.frame.getContentPane().getHeight()));
		// The title is a date in yyyy/MM/dd form, then " : noName.dat" until a file is saved or
		// loaded.
		assertTrue(ui.frame.getTitle().matches("\\d{4}/\\d{2}/\\d{2} : noName\\.dat"));
		// The edit panel holds 12 buttons, the part choices and the editing commands alike.
		assertEquals(12, ui.frame.ePanel.getComponentCount());
		assertTrue(ui.powerL() != null && ui.powerN() != null);
		assertEquals("OFF", ui.breaker().getText());
		assertEquals("Welcome.", ui.message());
	}

	@Test
	void placeAPart() throws Exception {
		Ui ui = Ui.start();
		Parts lamp = ui.place(LAMP, 1, 2);
		// Column 1 starts at x 100 + 50 = 150 and row 2 at y 100 + 200 = 300; the 44 by 80 lamp is
		// centred, giving 153 and 310.
		assertEquals(150 + (50 - 44) / 2, lamp.getX());
		assertEquals(300 + (100 - 80) / 2, lamp.getY());
		// The coil placed first is labelled c1 and the timer after it T2, so both share one count
		// that the lamp does not use.
		assertEquals("c1", ui.place(COIL, 2, 0).body.getText());
		assertEquals("T2", ui.place(TIMER, 3, 0).body.getText());

		int count = ui.panel.getComponentCount();
		// Point (60, 150) lies left of column 0 and (130, 50) above row 0, so neither click adds a
		// component.
		ui.clickPanel(60, 150, false);
		ui.clickPanel(130, 50, false);
		assertEquals(count, ui.panel.getComponentCount());
		// (325, 150) falls in column 4, row 0, and the lamp chosen earlier is still selected, so a
		// right click there places another lamp.
		ui.clickPanel(325, 150, true);
		assertEquals(count + 1, ui.panel.getComponentCount(), "a right click on the grid places the part too");

		ui.breakerSwitch();
		// With the power on, choosing a part is refused with a single dialog.
		assertEquals(List.of("電源が入っています"), ui.click(ui.editButton(EDIT[LAMP])));
	}

	@Test
	void wireTwoTerminals() throws Exception {
		Ui ui = Ui.start();
		Parts b1 = ui.place(BUTTON_A, 0, 0);
		Parts b2 = ui.place(BUTTON_A, 1, 0);
		ui.fromL(b1, 0);
		assertEquals(1, ui.panel.partsLineList.size());
		// A wire from L has connectType P, and the button's terminal 0 now points back at PowerL.
		assertEquals("P", ui.panel.partsLineList.get(0).connectType);
		assertEquals(ui.powerL(), b1.term[0].parts);
		BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		ui.act(() -> ui.panel.paint(image.getGraphics()));
		assertEquals(Color.BLUE.getRGB(), image.getRGB(80, 35), "the L wire is drawn on every paint");

		// A second wire on the same terminal is refused in the status line, and the list keeps its
		// one line.
		ui.fromL(b1, 0);
		assertEquals("既に配線されています。", ui.message());
		assertEquals(1, ui.panel.partsLineList.size());

		ui.wire(b1, 0, b2, 0);
		// Clicking a terminal that is already wired shows a dialog instead of starting a new wire.
		assertEquals(List.of("端子は既に結線されています。"), ui.click(b1.term[0]));
		assertEquals(2, ui.panel.partsLineList.size());
	}

	@Test
	void removeAWire() throws Exception {
		Ui ui = Ui.start();
		Parts button = ui.place(BUTTON_A, 0, 0);
		Parts lamp = ui.place(LAMP, 0, 1);
		ui.wire(button, 1, lamp, 0);
		// Right-clicking both ends removes the wire and clears the parts reference on each
		// terminal.
		ui.rightClick(button.term[1]);
		ui.rightClick(lamp.term[0]);
		assertTrue(ui.panel.partsLineList.isEmpty());
		assertNull(button.term[1].parts);
		assertNull(lamp.term[0].parts);
	}

	@Test
	void partMenu() throws Exception {
		Ui ui = Ui.start();
		Parts coil = ui.place(COIL, 0, 0);
		// The non-numeric x is rejected and the prompt comes back; 5 is accepted, and the label
		// then reads C5 in upper case.
		assertEquals(List.of("リレー番号を入力してください", "リレー番号を入力してください"),
				ui.menu(coil, "リレー番号変更", "x", "5"));
		assertEquals(5, coil.cno);
		assertEquals("C5", coil.body.getText());

		Parts button = ui.place(BUTTON_B, 1, 0);
		ui.menu(button, "青");
		// 青 swaps the button's icon for the blue image.
		assertTrue(((ImageIcon) button.body.getIcon()).getDescription().endsWith("/B_button.png"));

		ui.menu(coil, "削除");
		assertFalse(List.of(ui.panel.getComponents()).contains(coil));
	}

	@Test
	void breakerRunsTheCircuitAndTurnsItOff() throws Exception {
		Ui ui = Ui.start();
		Parts[] c = ui.relayLamp(COIL);
		Parts coil = c[0];
		Parts relay = c[1];
		Light lamp = (Light) c[2];

		ui.breakerSwitch();
		// Switching on shows ON, energises the coil red, closes its contact and lights the lamp;
		// switching off undoes all of it.
		assertEquals("ON", ui.breaker().getText());
		assertEquals(Color.RED, coil.body.getBackground());
		assertEquals("c", relay.conStat);
		assertTrue(ui.lit(lamp));

		ui.breakerSwitch();
		assertEquals(Color.WHITE, coil.body.getBackground());
		assertEquals("o", relay.conStat);
		assertFalse(ui.lit(lamp));
	}

	@Test
	void breakerReportsAWrongCircuit() throws Exception {
		Ui ui = Ui.start();
		Parts button = ui.place(BUTTON_A, 0, 0);
		Parts lamp = ui.place(LAMP, 0, 1);
		ui.wire(button, 1, lamp, 0);
		// A button and lamp with no L or N wire make the breaker show one error dialog.
		assertEquals(List.of("回路が間違っています。"), ui.breakerSwitch());
	}

	@Test
	void pushButtonsAndHoldWithCtrl() throws Exception {
		Ui ui = Ui.start();
		Parts[] c = ui.lampCircuit();
		Light lamp = (Light) c[1];
		ui.breakerSwitch();
		assertFalse(ui.lit(lamp));
		ui.press(c[0]);
		assertTrue(ui.lit(lamp));
		ui.release(c[0], false);
		assertFalse(ui.lit(lamp));

		ui.press(c[0]);
		// A release made with Ctrl down keeps the button held, and only the Ctrl key release lets
		// it go.
		ui.release(c[0], true);
		assertTrue(ui.lit(lamp));
		ui.ctrlUp(c[0]);
		assertFalse(ui.lit(lamp));
	}

	@Test
	void timerCoilCountsThenSwitchesItsContacts() throws Exception {
		Ui ui = Ui.start();
		Parts[] c = ui.relayLamp(TIMER);
		TimerCoil timer = (TimerCoil) c[0];
		Parts relay = c[1];
		Light lamp = (Light) c[2];

		// Non-numeric input leaves the field at 0.
		ui.setTime(timer, "x");
		assertEquals("0", timer.txtTime.getText());
		ui.setTime(timer, "1");

		ui.breakerSwitch();
		// With a one-second setting, the timer is orange and the lamp dark until the count ends;
		// waitFor polls for up to ten seconds.
		assertEquals(Color.ORANGE, timer.body.getBackground());
		assertFalse(ui.lit(lamp));
		ui.waitFor(() -> timer.body.getBackground().equals(Color.RED));
		ui.waitFor(() -> ui.lit(lamp));
		assertEquals("c", relay.conStat);

		ui.breakerSwitch();
		// Switching off resets tup, so the contact opens again.
		assertFalse(timer.tup);
		assertFalse(ui.lit(lamp));
	}

	@Test
	void clearEmptiesTheGrid() throws Exception {
		Ui ui = Ui.start();
		ui.lampCircuit();
		ui.act(() -> ui.frame.setFrameTitle("a.dat"));
		ui.click(ui.editButton("クリア"));
		// Clear rebuilds the panel later, so the test waits for the new PowerL; three components
		// remain (L, N and the breaker), and coil numbering restarts at c1.
		ui.waitFor(() -> ui.powerL() != null);
		assertEquals(3, ui.panel.getComponentCount());
		assertTrue(ui.panel.partsLineList.isEmpty());
		assertTrue(ui.frame.getTitle().endsWith(" : noName.dat"));
		assertEquals("c1", ui.place(COIL, 0, 0).body.getText());
	}

	@Test
	void saveWritesADatFile() throws Exception {
		Ui ui = Ui.start();
		ui.lampCircuit();
		File file = dir.resolve("circuit").toFile();
		// The first dialog is the file chooser; the name circuit is saved as circuit.dat and the
		// title follows it, while a missing directory gives a failure dialog.
		assertEquals(List.of("file", "保存しました。"), ui.click(ui.editButton("保存"), file));
		assertTrue(new File(file.getPath() + ".dat").length() > 0);
		assertTrue(ui.frame.getTitle().endsWith(" : circuit.dat"));
		assertEquals(List.of("file", "保存できませんでした。"), ui.click(ui.editButton("保存"), dir.resolve("nodir/a").toFile()));
	}

	@Test
	void loadBringsBackPartsAndWires() throws Exception {
		Ui ui = Ui.start();
		Parts[] c = ui.lampCircuit();
		File file = dir.resolve("lamp.dat").toFile();
		ui.click(ui.editButton("保存"), file);
		ui.click(ui.editButton("クリア"));
		ui.click(ui.editButton("読込"), file);

		// Loading restores all three lines and puts each part back at its saved location.
		assertEquals(3, ui.panel.partsLineList.size());
		assertTrue(ui.frame.getTitle().endsWith(" : lamp.dat"));
		Parts button = ui.component(PButtonA.class);
		Light lamp = ui.component(Light.class);
		assertEquals(c[0].getLocation(), button.getLocation());
		assertEquals(c[1].getLocation(), lamp.getLocation());
		// A missing file and a file that is not a circuit both fail with a dialog and leave the
		// loaded lines in place.
		assertEquals(List.of("file", "読み込めませんでした。"), ui.click(ui.editButton("読込"), dir.resolve("nosuch.dat").toFile()));
		File text = dir.resolve("text.dat").toFile();
		Files.writeString(text.toPath(), "not a circuit");
		assertEquals(List.of("file", "読み込めませんでした。"), ui.click(ui.editButton("読込"), text));
		assertEquals(3, ui.panel.partsLineList.size());

		// The restored wires conduct, and right-clicking both ends of the L wire drops the count
		// from 3 to 2.
		assertTrue(ui.lights(button, lamp));
		ui.rightClick(ui.powerL().term[0]);
		ui.rightClick(button.term[0]);
		assertEquals(2, ui.panel.partsLineList.size());
	}

	@Test
	void continuityTest() throws Exception {
		Ui ui = Ui.start();
		Parts[] c = ui.lampCircuit();
		ui.click(ui.editButton("導通テスト"));
		// The lamp's own terminals read OK, the unpressed button reads NG in either order, and one
		// terminal clicked twice reads OK.
		assertTrue(ui.frame.ePanel.TESTMODE);
		assertEquals(List.of("導通OK"), ui.wire(c[1], 0, c[1], 1));
		assertEquals(List.of("導通NG"), ui.wire(c[0], 0, c[0], 1));
		assertEquals(List.of("導通NG"), ui.wire(c[0], 1, c[0], 0));
		assertEquals(List.of("導通OK"), ui.wire(c[0], 0, c[0], 0));
		ui.click(ui.editButton("導通テスト"));
		assertFalse(ui.frame.ePanel.TESTMODE);
	}

	@Test
	void failureSettingAndRepair() throws Exception {
		Ui ui = Ui.start();
		Parts[] c = ui.lampCircuit();
		Light lamp = (Light) c[1];
		ui.failure("Light", "球切れ");
		// Confirming 球切れ marks the lamp failed; confirming 正常 later clears the flag.
		assertEquals(List.of("表示灯に玉切れの設定をしますか？"), ui.click(lamp.body, JOptionPane.YES_OPTION));
		assertTrue(lamp.failure);

		assertFalse(ui.lights(c[0], lamp));

		ui.failure(null, "正常");
		assertEquals(List.of("表示灯に正常の設定をしますか？"), ui.click(lamp.body, JOptionPane.YES_OPTION));
		assertFalse(lamp.failure);
	}
}
