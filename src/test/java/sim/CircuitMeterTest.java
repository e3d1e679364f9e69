/*
 * Checks the continuity meter and the running circuit against failed parts and broken wires, on
 * circuits built through the Ui helper. A test sets a failure from the 故障設定 menu and confirms it
 * on a part or wire. It then measures terminal pairs in test mode and lights the lamp with the
 * breaker on. Each test starts with a fresh window.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** The continuity test, through failed parts and broken wires. */
class CircuitMeterTest {

	private Ui ui;
	private Parts button;
	private Light lamp;

	private void lampCircuit() throws Exception {
		ui = Ui.start();
		Parts[] c = ui.lampCircuit();
		button = c[0];
		lamp = (Light) c[1];
	}

	private void fail(String submenu, String item, Parts part, String confirm) throws Exception {
		ui.failure(submenu, item);
		// Clicking the part answers YES, and exactly one confirmation with the given text must
		// appear.
		assertEquals(List.of(confirm), ui.click(part.body, JOptionPane.YES_OPTION));
	}

	private String probe(Parts p1, int t1, Parts p2, int t2) throws Exception {
		// Test mode is switched on for the two terminal clicks and off again after them, so later
		// clicks wire rather than measure.
		ui.click(ui.editButton("導通テスト"));
		List<String> shown = ui.wire(p1, t1, p2, t2);
		ui.click(ui.editButton("導通テスト"));
		assertEquals(1, shown.size());
		return shown.get(0);
	}

	@Test
	void failedPartsOpenOrCloseTheMeter() throws Exception {
		lampCircuit();
		fail("Light", "球切れ", lamp, "表示灯に玉切れの設定をしますか？");
		// A burnt-out lamp reads open across its own terminals, while a welded button reads closed
		// even though nobody presses it.
		assertEquals("導通NG", probe(lamp, 0, lamp, 1));
		fail("PButton", "接点焼付", button, "押ボタンに接点焼付の設定をしますか？");
		assertEquals("導通OK", probe(button, 0, button, 1));
	}

	@Test
	void brokenWireIsSeenByMeterAndCircuitUntilRepaired() throws Exception {
		lampCircuit();
		assertEquals("導通OK", probe(button, 1, lamp, 0));
		ui.failure(null, "断線");
		assertEquals(List.of("断線設定をしますか？"), ui.wire(button, 1, lamp, 0, JOptionPane.YES_OPTION));
		// Lines are stored in wiring order: L to button at 0, button to lamp at 1, lamp to N at 2,
		// so index 1 is the wire just broken.
		assertTrue(ui.panel.partsLineList.get(1).failure);
		assertEquals("導通NG", probe(button, 1, lamp, 0));

		assertFalse(ui.lights(button, lamp));

		ui.failure(null, "正常");
		assertEquals(List.of("電線を修復しますか？"), ui.wire(button, 1, lamp, 0, JOptionPane.YES_OPTION));
		assertEquals("導通OK", probe(button, 1, lamp, 0));
		assertTrue(ui.lights(button, lamp));

		ui.click(ui.editButton("故障設定"));
		// With 故障設定 clicked again, a terminal click wires instead of asking about a break, so the
		// new lamp's N wire makes 3 + 1 = 4 lines.
		ui.toN(ui.place(Ui.LAMP, 1, 1), 1);
		assertEquals(4, ui.panel.partsLineList.size());
	}

	@Test
	void brokenDownWireCutsOffTheButtonsBeyondIt() throws Exception {
		ui = Ui.start();
		Parts b1 = ui.place(Ui.BUTTON_A, 0, 0);
		Parts b2 = ui.place(Ui.BUTTON_A, 1, 0);
		Parts b3 = ui.place(Ui.BUTTON_A, 2, 0);
		lamp = (Light) ui.place(Ui.LAMP, 0, 1);
		ui.fromL(b1, 0);
		ui.wire(b1, 1, lamp, 0);
		ui.toN(lamp, 1);
		ui.wire(b1, 0, b2, 0);
		ui.wire(b1, 1, b2, 1);
		ui.wire(b2, 0, b3, 0);
		ui.wire(b2, 1, b3, 1);

		// the down wire from b1 to b2, picked at the lamp's 1 and b2's c, then at b1's c and b2's c
		ui.failure(null, "断線");
		ui.wire(lamp, 0, b2, 1, JOptionPane.YES_OPTION);
		assertTrue(ui.lights(b1, lamp));
		// b3 reaches the lamp only through b2 and the b1 to b2 down wire, so breaking that wire
		// leaves b1 working and b3 dead.
		assertFalse(ui.lights(b3, lamp));
		ui.failure(null, "正常");
		ui.wire(lamp, 0, b2, 1, JOptionPane.YES_OPTION);
		assertTrue(ui.lights(b3, lamp));
		ui.failure(null, "断線");
		ui.wire(b1, 1, b2, 1, JOptionPane.YES_OPTION);
		assertTrue(ui.lights(b1, lamp));
		assertFalse(ui.lights(b3, lamp));
	}
}
