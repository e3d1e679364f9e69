/*
 * Checks how the simulated circuit conducts: contacts in series and in parallel, a self-holding
 * relay, b contacts, a timer's b contact and failed coils and relays. Each test places parts on
 * the grid and wires them from L to N through Ui. It then switches the breaker on, presses and
 * releases buttons, and reads lamp icons and coil colours. Coil colours show state: white when
 * off, red when energised, orange while a timer still counts.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sim.Ui.*;

import java.awt.Color;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** The rules of Circuit, on circuits wired in the window. */
class CircuitTest {

	@Test
	void seriesContactsAllMustClose() throws Exception {
		Ui ui = Ui.start();
		Parts b1 = ui.place(BUTTON_A, 0, 0);
		Parts b2 = ui.place(BUTTON_A, 0, 1);
		Light lamp = (Light) ui.place(LAMP, 0, 2);
		ui.fromL(b1, 0);
		// The two buttons are in series, so the lamp lights only while both are held, and letting
		// either go darkens it.
		ui.wire(b1, 1, b2, 0);
		ui.wire(b2, 1, lamp, 0);
		ui.toN(lamp, 1);
		ui.breakerSwitch();

		ui.press(b1);
		assertFalse(ui.lit(lamp));
		ui.press(b2);
		assertTrue(ui.lit(lamp));
		ui.release(b1, false);
		assertFalse(ui.lit(lamp));
	}

	@Test
	void parallelBranchWiredWithUpAndDownWires() throws Exception {
		Ui ui = Ui.start();
		Parts b1 = ui.place(BUTTON_A, 0, 0);
		Parts b2 = ui.place(BUTTON_A, 1, 0);
		Light lamp = (Light) ui.place(LAMP, 0, 1);
		ui.fromL(b1, 0);
		ui.wire(b1, 1, lamp, 0);
		ui.toN(lamp, 1);
		ui.wire(b1, 0, b2, 0);
		ui.wire(b1, 1, b2, 1);
		// Indices 0 to 2 are the L, b1 to lamp and N wires; the top link between b1 and b2 is
		// typed u and the bottom link d.
		assertEquals("u", ui.panel.partsLineList.get(3).connectType);
		assertEquals("d", ui.panel.partsLineList.get(4).connectType);
		ui.breakerSwitch();

		ui.press(b2);
		assertTrue(ui.lit(lamp));
		ui.release(b2, false);
		assertFalse(ui.lit(lamp));
		ui.press(b1);
		assertTrue(ui.lit(lamp));
	}

	/** start (a) - stop (b) - c1 in column 0, R1 (a) beside start. */
	private Parts[] selfHold(Ui ui) throws Exception {
		Parts start = ui.place(BUTTON_A, 0, 0);
		Parts stop = ui.place(BUTTON_B, 0, 1);
		Parts coil = ui.place(COIL, 0, 2);
		Parts hold = ui.place(RELAY_A, 1, 0);
		ui.fromL(start, 0);
		ui.wire(start, 1, stop, 0);
		ui.wire(stop, 1, coil, 0);
		ui.toN(coil, 1);
		// The relay contact bridges start's two terminals, so once the coil closes it, releasing
		// start keeps the coil fed until stop breaks the path.
		ui.wire(start, 0, hold, 0);
		ui.wire(start, 1, hold, 1);
		return new Parts[] { start, stop, coil, hold };
	}

	@Test
	void selfHoldingRelayStaysOnUntilStop() throws Exception {
		Ui ui = Ui.start();
		Parts[] c = selfHold(ui);
		ui.breakerSwitch();
		assertEquals(Color.WHITE, c[2].body.getBackground());

		ui.push(c[0]);
		assertEquals(Color.RED, c[2].body.getBackground());
		// conStat reads c while the coil holds and o after stop has opened the circuit.
		assertEquals("c", c[3].conStat);
		ui.push(c[1]);
		assertEquals(Color.WHITE, c[2].body.getBackground());
		assertEquals("o", c[3].conStat);
	}

	@Test
	void bContactsOpenWhenActed() throws Exception {
		Ui ui = Ui.start();
		Parts stop = ui.place(BUTTON_B, 0, 0);
		Parts coil = ui.place(COIL, 0, 1);
		Parts relay = ui.place(RELAY_B, 1, 0);
		Light lamp = (Light) ui.place(LAMP, 1, 1);
		ui.fromL(stop, 0);
		ui.wire(stop, 1, coil, 0);
		ui.toN(coil, 1);
		ui.wire(stop, 0, relay, 0);
		ui.wire(relay, 1, lamp, 0);
		ui.toN(lamp, 1);
		ui.breakerSwitch();

		// The b button conducts at rest, so the coil is energised as soon as the breaker is on and
		// its b contact keeps the lamp dark; pressing stop reverses both.
		assertEquals(Color.RED, coil.body.getBackground());
		assertFalse(ui.lit(lamp));
		ui.press(stop);
		assertEquals(Color.WHITE, coil.body.getBackground());
		assertTrue(ui.lit(lamp));
	}

	@Test
	void timerBContactOpensAfterAFullCountAndResets() throws Exception {
		Ui ui = Ui.start();
		Parts button = ui.place(BUTTON_A, 0, 0);
		TimerCoil timer = (TimerCoil) ui.place(TIMER, 0, 1);
		Parts relay = ui.place(RELAY_B, 1, 0);
		Light lamp = (Light) ui.place(LAMP, 1, 1);
		ui.fromL(button, 0);
		ui.wire(button, 1, timer, 0);
		ui.toN(timer, 1);
		ui.wire(button, 0, relay, 0);
		ui.wire(relay, 1, lamp, 0);
		ui.toN(lamp, 1);
		// A two-second count; the later check of more than 1800 ms leaves 200 ms of slack.
		ui.setTime(timer, "2");
		ui.breakerSwitch();

		ui.press(button);
		// While the timer counts, its b contact has not switched yet, so the lamp stays lit.
		assertEquals(Color.ORANGE, timer.body.getBackground());
		assertTrue(ui.lit(lamp));
		ui.press(button); // again, while the timer counts
		// Pressing again mid-count must not start a second TimerThread; threads are matched to
		// this timer by their tc field.
		assertEquals(1, Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof TimerThread && ((TimerThread) t).tc == timer).count(), "one count per timer");
		ui.release(button, false);
		assertEquals(Color.WHITE, timer.body.getBackground());
		// After a one-second pause the count must start again from zero, not resume, so the lamp
		// goes dark only after about two seconds.
		Thread.sleep(1000);
		ui.press(button);
		long energised = System.currentTimeMillis();
		ui.waitFor(() -> !ui.lit(lamp));
		assertTrue(System.currentTimeMillis() - energised > 1800, "counts the full time again");
		assertEquals(Color.RED, timer.body.getBackground());
		ui.release(button, false);
		// Releasing the button clears tup, and the b contact closes again.
		assertFalse(timer.tup);
		assertTrue(ui.lit(lamp));
	}

	@Test
	void failedPartsFollowTheirFailureType() throws Exception {
		Ui ui = Ui.start();
		Parts[] c = ui.relayLamp(COIL);
		Parts coil = c[0];
		Parts relay = c[1];
		Light lamp = (Light) c[2];
		// A coil with a broken winding stays white and never closes its relay; the breaker is
		// switched off before the next failure is set.
		ui.failure("Coil", "巻線切れ");
		ui.click(coil.body, JOptionPane.YES_OPTION);

		ui.breakerSwitch();
		assertEquals(Color.WHITE, coil.body.getBackground());
		assertFalse(ui.lit(lamp));
		ui.breakerSwitch();

		// A welded relay contact lights the lamp even though its coil is still broken.
		ui.failure("Relay", "接点焼付");
		ui.click(relay.body, JOptionPane.YES_OPTION);
		ui.breakerSwitch();
		assertTrue(ui.lit(lamp));
	}
}
