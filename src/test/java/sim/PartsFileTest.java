/*
 * Saves a circuit holding one part of each type with writePartsLine and reads it back with
 * readPartsLine. The test then writes a file whose object graph holds a class the program does not
 * use, and expects the read to refuse it and leave partsLineList empty.
 */
package sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sim.Ui.*;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opentest4j.TestAbortedException;

/** A saved file read back through the input filter of readPartsLine. */
class PartsFileTest {

	@TempDir
	Path dir;

	@Test
	void everySavedPartComesBackAndForeignClassesAreRefused() throws Exception {
		Ui ui = Ui.start();
		List<Parts> parts = new ArrayList<>();
		// One part of each of the seven types goes in its own column of row 0; the L wire plus six
		// chaining wires give 7 lines.
		for (int i = BUTTON_A; i <= TIMER; i++)
			parts.add(ui.place(i, i, 0));
		ui.fromL(parts.get(0), 0);
		for (int i = 1; i < parts.size(); i++)
			ui.wire(parts.get(i - 1), 0, parts.get(i), 0);
		String file = dir.resolve("all.dat").toString();
		ui.act(() -> ui.panel.writePartsLine(file, ui.panel.partsLineList));

		ui.act(() -> ui.panel.readPartsLine(file));
		assertEquals(7, ui.panel.partsLineList.size());
		Set<String> types = new TreeSet<>();
		for (PartsLine pl : ui.panel.partsLineList)
			types.add(pl.parts2.getClass().getSimpleName());
		assertEquals(Set.of("PButtonA", "PButtonB", "Light", "Coil", "RelayA", "RelayB", "TimerCoil"), types);

		PartsLine foreign = ui.panel.partsLineList.get(0);
		// A serializable exception from the test library is stored as a client property, so it is
		// written into the stream along with the part.
		foreign.parts2.putClientProperty("x", new TestAbortedException());
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(foreign);
		}
		ui.act(() -> ui.panel.readPartsLine(file));
		// The whole read is rejected: the list is empty instead of keeping the seven lines loaded
		// before.
		assertTrue(ui.panel.partsLineList.isEmpty());
	}
}
