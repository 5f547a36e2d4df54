/*
 * Checks the shared logger from getLogger: header columns, a single tab-separated row laid out in
 * header order, and how time entries measure elapsed seconds. The logger is one shared instance,
 * so the test clears its values first and again in the finally block. That way no entries leak
 * into other tests.
 */
package benchmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LogStringBuilderTest {

	/**
	 * Accepts a comma as decimal separator, since locale-dependent formatting may print 0,031
	 * instead of 0.031.
	 */
	private static double seconds(String s) {
		return Double.parseDouble(s.replace(',', '.'));
	}

	/** Values print in header order, empty where missing; times are seconds, with or without restarting the clock. */
	@Test
	public void rowFollowsHeaderAndTimesAreSeconds() throws Exception {
		LogStringBuilder log = LogStringBuilder.getLogger();
		log.cleanValues();
		try {
			ByteArrayOutputStream header = new ByteArrayOutputStream(), row = new ByteArrayOutputStream();
			log.printHeader(header);
			// The header is one tab-separated line; its column order fixes where each value lands
			// in the row.
			List<String> columns = Arrays.asList(header.toString().trim().split("\t"));
			assertEquals(Arrays.asList("file", "n", "m", "maxDeg", "k"), columns.subList(0, 5));
			assertEquals("lastUpperBoundInSolutionIterator", columns.get(columns.size() - 1));
			log.startTime();
			log.addEntry("k", 3);
			log.addEntry("file", "g.txt");
			log.addEntry("hopeforSuccussRate", 0.5);
			Thread.sleep(30);
			log.addEntry("solutionSize", 12, true);
			log.addTimeEntry("timeToComputeDegreeSequence", false);
			log.addTimeEntry("timeForGraphRealizing");
			log.addTimeEntry("timeToLoadGraph");
			log.printOutput(row);
			// Limit -1 keeps trailing empty fields, so the row has one value per column even when
			// the last columns were never set.
			String[] values = row.toString().split("\r?\n")[0].split("\t", -1);
			assertEquals(columns.size(), values.length);
			assertEquals("g.txt", values[0]);
			// Column 1 is n, which was never set, so it prints as an empty field.
			assertEquals("", values[1]);
			assertEquals("3", values[columns.indexOf("k")]);
			assertEquals("0.5", values[columns.indexOf("hopeforSuccussRate")]);
			String withTime = values[columns.indexOf("solutionSize")];
			// With the true flag the value is followed by elapsed seconds, e.g. "12 (0.031s)";
			// substring(4, length - 2) cuts off "12 (" and "s)".
			assertTrue(withTime, withTime.matches("12 \\(\\d+[.,]\\d+s\\)"));
			assertTrue(seconds(withTime.substring(4, withTime.length() - 2)) >= 0.03);
			// the clock ran on for the first time entry and was restarted by the second
			assertTrue(seconds(log.getEntry("timeForGraphRealizing")) >= 0.03);
			assertTrue(seconds(log.getEntry("timeToLoadGraph")) < 0.03);
			log.cleanValues();
			assertNull(log.getEntry("k"));
		} finally {
			// Runs even on failure, so the shared logger is left empty for other tests.
			log.cleanValues();
		}
	}
}
