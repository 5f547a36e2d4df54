/*
 * Runs RunAllUpperBoundHeuristics over its fixed graph directories and checks every heuristic
 * value against the anonymizer's minimum cost. The two static helpers are shared with
 * PubliMainTest. runAndReadRows runs a main method with console output discarded and returns the
 * log rows it appended. assertUpperBounds checks the heuristic columns of one row.
 */
package benchmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import algorithm.DegreeAnonymizer;
import algorithm.dataStructures.GraphInterface;
import reader.GraphReader;

public class RunAllUpperBoundHeuristicsTest {

	/** Appends, after the header, the rows of the log that name one of the files; restores the log. */
	static List<String[]> runAndReadRows(String log, Runnable main, String... files) throws Exception {
		File f = new File(log);
		// old is -1 when the log did not exist, which makes the finally block delete it. Otherwise
		// the log is cut back to its old length, removing every row the run appended.
		long old = f.exists() ? f.length() : -1;
		PrintStream out = System.out, err = System.err;
		System.setOut(new PrintStream(new ByteArrayOutputStream()));
		System.setErr(new PrintStream(new ByteArrayOutputStream()));
		try {
			main.run();
			byte[] all = Files.readAllBytes(f.toPath());
			// Only bytes after the old length are decoded, so lines[0] is the header written by
			// this run; if the log held 500 bytes, decoding starts at byte 500.
			String[] lines = new String(all, (int) Math.max(old, 0), all.length - (int) Math.max(old, 0)).split("\n");
			List<String[]> rows = new ArrayList<String[]>();
			rows.add(lines[0].split("\t"));
			for (String l : lines)
				if (Arrays.asList(files).contains(l.split("\t")[0]))
					rows.add(l.split("\t", -1));
			return rows;
		} finally {
			System.setOut(out);
			System.setErr(err);
			if (old < 0)
				f.delete();
			else
				try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
					r.setLength(old);
				}
		}
	}

	/** Each heuristic column holds a value at least the anonymizer's minimum cost. */
	static void assertUpperBounds(String[] header, String[] row, GraphInterface g, int k) {
		int min = new DegreeAnonymizer(g, k).getSizeOfMinimumSolution();
		for (String c : new String[] { "clusteringHeuristic", "fastUpperboundHeuristic", "semiSophUpperboundHeuristic",
				"sophUpperboundHeuristic" }) {
			String v = row[Arrays.asList(header).indexOf(c)];
			// Only the number before the first space is compared, since a heuristic value may
			// carry more text after it.
			assertTrue(c + " k=" + k + ": " + v, Integer.parseInt(v.split(" ")[0]) >= min);
		}
	}

	@Test
	public void writesOneRowPerGraphAndK() throws Exception {
		// The run scans these directories. Missing ones are recorded first, so the finally block
		// removes only directories this test created.
		String[] dirs = { "graphs/10thDimacs/", "graphs/webdata/", "graphs/stanford/", "graphs/syntheticKAnon/", "graphs/" };
		List<File> created = new ArrayList<File>();
		for (String d : dirs)
			if (!new File(d).exists())
				created.add(new File(d));
		for (String d : dirs)
			new File(d).mkdirs();
		// nanoTime in both names ensures no rows left by earlier runs can match.
		String a = "upperBoundA" + System.nanoTime() + ".txt", b = "upperBoundB" + System.nanoTime() + ".txt";
		File fa = new File(dirs[0] + a), fb = new File(dirs[3] + b);
		try {
			Files.write(fa.toPath(), "1 2\n2 3\n3 4\n4 5\n5 1\n1 6\n6 7\n7 8\n2 8\n".getBytes());
			Files.write(fb.toPath(), "0 1\n0 2\n0 3\n0 4\n4 5\n".getBytes());
			List<String[]> rows = runAndReadRows("upperBound.log", () -> {
				try {
					RunAllUpperBoundHeuristics.main(new String[0]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}, a, b);
			// One header plus 17 rows for each of the two graphs, one per k value the run uses.
			assertEquals(1 + 2 * 17, rows.size());
			for (String[] row : rows.subList(1, rows.size())) {
				GraphInterface g = new GraphReader((row[0].equals(a) ? fa : fb).getPath()).readGraphFile();
				// Column 4 is k, following the header order file, n, m, maxDeg, k.
				int k = Integer.parseInt(row[4]);
				// Rows whose k exceeds the vertex count are not checked against the anonymizer.
				if (k <= g.getNumberOfVertices())
					assertUpperBounds(rows.get(0), row, g, k);
			}
		} finally {
			fa.delete();
			fb.delete();
			for (File d : created)
				d.delete();
		}
	}
}
