package benchmarks;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import progOpt.TimeLogger;

/**
 * One shared table row of log values, printed tab separated in a fixed column order. Worker
 * threads write to it while the main thread waits, so every method is synchronized.
 */
public class LogStringBuilder {

	private static final LogStringBuilder logger = new LogStringBuilder();

	/** Every key the benchmarks log, in the order of the columns. */
	private static final String[] COLUMNS = { "file", "n", "m", "maxDeg", "k", "timeToLoadGraph",
			"clusteringHeuristic", "fastUpperboundHeuristic", "semiSophUpperboundHeuristic",
			"sophUpperboundHeuristic", "timeToComputeDegreeSequence", "timeToIniDegreeAnonymizer",
			"timeToGetAllKAnonRealSequences", "numberOfSolutions", "solutionSize", "hopeforSuccussRate",
			"totalgetNoOfAEGHopeTests", "timeForGraphRealizing", "realizable",
			TestAnonymizerCaller.LogKey_TEST_SOL_FOR_REALIZABLE, "lastExaminedCost", "preprocessCost",
			"lastUpperBoundInSolutionIterator" };

	private final Map<String, String> values = new HashMap<String, String>();

	private long start = System.currentTimeMillis();

	public static LogStringBuilder getLogger() {
		return logger;
	}

	public synchronized void startTime() {
		start = System.currentTimeMillis();
	}

	private String secondsSinceStart() {
		return TimeLogger.timeFormatter.format((System.currentTimeMillis() - start) / 1000d);
	}

	/** Stores the seconds since the last start and restarts the clock. */
	public void addTimeEntry(String key) {
		addTimeEntry(key, true);
	}

	public synchronized void addTimeEntry(String key, boolean restartClock) {
		values.put(key, secondsSinceStart());
		if (restartClock) {
			startTime();
		}
	}

	public void addEntry(String key, Object value) {
		addEntry(key, value, false);
	}

	/** With withTime the seconds since the last start follow the value, e.g. "1234 (2.5s)". */
	public synchronized void addEntry(String key, Object value, boolean withTime) {
		values.put(key, String.valueOf(value) + (withTime ? " (" + secondsSinceStart() + "s)" : ""));
	}

	public synchronized String getEntry(String key) {
		return values.get(key);
	}

	public synchronized void cleanValues() {
		values.clear();
	}

	public void printHeader(OutputStream out) {
		print(out, String.join("\t", COLUMNS));
	}

	/** One line of the values in header order, empty where a value is missing. */
	public void printOutput(OutputStream out) {
		StringBuilder line = new StringBuilder();
		synchronized (this) {
			for (int i = 0; i < COLUMNS.length; i++) {
				String value = values.get(COLUMNS[i]);
				line.append(i == 0 ? "" : "\t").append(value == null ? "" : value);
			}
		}
		print(out, line.toString());
	}

	private static void print(OutputStream out, String line) {
		try {
			out.write((line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
