/*
 * Tests options that write their parsed value into a mutable holder. Each option finds its value
 * either by label, as the argument after "-name", or at a fixed index. The test treats the third
 * constructor argument as a verbose flag and the fourth as a required flag. A missing or
 * unparsable value either throws or leaves the holder unchanged.
 */
package ixdaNor;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.apache.commons.lang3.mutable.MutableBoolean;
import org.apache.commons.lang3.mutable.MutableDouble;
import org.apache.commons.lang3.mutable.MutableInt;
import org.junit.Test;

public class OptionsTest {

	@Test
	public void labelLookup() {
		MutableInt k = new MutableInt(3);
		String[] args = { "in.graph", "-K", "5", "-k", "7" };
		// The fourth argument is true, so this option is required.
		new IntOpt(k, "k", false, true).setValue(args);
		assertEquals(5, k.intValue()); // ignores case, first match counts
		MutableBoolean b = new MutableBoolean(false);
		// Only text equal to "true" ignoring case gives true; "yes" gives false.
		new BooleanOpt(b, "b", false, false).setValue(new String[] { "-b", "TRUE" });
		assertTrue(b.booleanValue());
		new BooleanOpt(b, "b", false, false).setValue(new String[] { "-b", "yes" });
		assertFalse(b.booleanValue());
		// an absent optional option keeps its value and, verbose, says so
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			// The third argument turns on the console messages checked below.
			new IntOpt(k, "m", true, false).setValue(args);
			new IntOpt(k, "k", true, false).setValue(args);
		} finally {
			System.setOut(old);
		}
		assertEquals(5, k.intValue());
		assertEquals("no argument for m, set it to its standard value:5\nset k to:5\n",
				out.toString().replace("\r", ""));
		// an optional option without a value keeps its value too: label last, index past the end
		new IntOpt(k, "k", false, false).setValue(new String[] { "-k" });
		assertEquals(5, k.intValue());
		MutableDouble d = new MutableDouble(1);
		// Index 5 lies past the end of the five arguments, so d keeps 1.
		new DoubleOpt(d, 5, false, false).setValue(args);
		assertEquals(1, d.doubleValue(), 0);
	}

	@Test
	public void indexLookup() {
		String[] args = { "-x", "2.5", "file" };
		MutableDouble d = new MutableDouble(1);
		// Index lookup reads args[1] directly, giving 2.5.
		new DoubleOpt(d, 1, false, true).setValue(args);
		assertEquals(2.5, d.doubleValue(), 0);
		StringBuilder name = new StringBuilder("dir/");
		// The value found at index 2 is appended to the builder's existing text.
		new StringOpt(name, "file", 2, false, true).setValue(args);
		assertEquals("dir/file", name.toString());
	}

	@Test
	public void requiredAbsentAndUnparsable() {
		MutableInt k = new MutableInt(3);
		// A required label that is absent, or that comes last with no value, both give "k is
		// required".
		String[][] bad = { { "-m", "4" }, { "-k" } };
		for (String[] args : bad) {
			try {
				new IntOpt(k, "k", false, true).setValue(args);
				fail();
			} catch (IllegalAccessError e) {
				assertTrue(e.getMessage().contains("k is required"));
			}
		}
		try {
			// Index 3 with a single argument counts as absent for a required option.
			new DoubleOpt(new MutableDouble(), 3, false, true).setValue(new String[] { "1" });
			fail();
		} catch (IllegalAccessError e) {
		}
		try {
			new IntOpt(k, "k", false, true).setValue(new String[] { "-k", "4.5" });
			fail();
		} catch (NumberFormatException e) {
		}
		// The failed parse left k at its old value of 3.
		assertEquals(3, k.intValue());
		MutableDouble d = new MutableDouble(1);
		try {
			new DoubleOpt(d, "d", false, false).setValue(new String[] { "-d", "x" });
			fail();
		} catch (NumberFormatException e) {
		}
		assertEquals(1, d.doubleValue(), 0);
	}
}
