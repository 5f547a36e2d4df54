/*
 * Runs RunLowerBounds with argument "1" on graphs/10thDimacs, which holds a METIS star file and an
 * edge-list file. It checks the rows written to lowerBound.log and echoed to standard output. The
 * finally block undoes everything the test set up: it restores the old log or deletes the new one,
 * deletes both graph files, and removes only the directories it created.
 */
package benchmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RunLowerBoundsTest {

	/** One row per graph and k in lowerBound.log; the star K1,3 needs cost 4 for k=2 (2 is not graphic). */
	@Test
	public void runLowerBoundsOnDimacsDirectory() throws Exception {
		File dir = new File("graphs/10thDimacs/");
		List<File> createdDirs = new ArrayList<File>();
		// Walks up from the target to the first existing ancestor, collecting each missing
		// directory child-first, so deleting in list order removes the deepest one first.
		for (File d = dir; d != null && !d.exists(); d = d.getParentFile()) {
			createdDirs.add(d);
		}
		dir.mkdirs();
		// The nanoTime tag marks this run's files, so rows from other graphs in the directory are
		// skipped.
		String tag = "da" + System.nanoTime();
		File star = new File(dir, tag + "star.graph"), edges = new File(dir, tag + "edges.txt");
		File log = new File("lowerBound.log");
		byte[] oldLog = log.exists() ? Files.readAllBytes(log.toPath()) : null;
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// METIS star: 4 vertices and 3 edges, with vertex 1 adjacent to 2, 3 and 4.
			Files.write(star.toPath(), "% star\n4 3\n2 3 4\n1\n1\n1\n".getBytes());
			// A 5-cycle with a pendant vertex 6, plus a reversed duplicate 2 1 and a self loop 6
			// 6. The expected m of 6 shows both extras are dropped.
			Files.write(edges.toPath(), "# c5 with a pendant\n1 2\n2 3\n3 4\n4 5\n5 1\n1 6\n2 1\n6 6\n".getBytes());
			System.setOut(new PrintStream(printed));
			System.setErr(new PrintStream(new ByteArrayOutputStream()));
			RunLowerBounds.main(new String[] { "1" });
			System.setOut(out);
			List<String> lines = Files.readAllLines(log.toPath());
			if (oldLog != null) {
				// The lines the log held before are skipped by count, so lines.get(0) is this
				// run's header.
				lines = lines.subList(new String(oldLog).split("\n").length, lines.size());
			}
			List<String> header = Arrays.asList(lines.get(0).split("\t"));
			assertEquals("file", header.get(0));
			assertTrue(printed.toString().startsWith(lines.get(0)));
			int rows = 0;
			for (String line : lines) {
				String[] row = line.split("\t", -1);
				if (!row[0].startsWith(tag)) {
					continue;
				}
				rows++;
				assertTrue(printed.toString().contains(line));
				int n = Integer.parseInt(row[header.indexOf("n")]), k = Integer.parseInt(row[header.indexOf("k")]);
				assertEquals(row[0].endsWith(".graph") ? "4 3" : "6 6", n + " " + row[header.indexOf("m")]);
				String realizable = row[header.indexOf("realizable")];
				// When k exceeds n, realizable reads "aborted" and no other column is checked.
				if (k > n) {
					assertEquals("aborted", realizable);
					continue;
				}
				assertTrue(realizable, realizable.equals("true") || realizable.equals("false"));
				assertTrue(Integer.parseInt(row[header.indexOf("numberOfSolutions")]) > 0);
				int size = Integer.parseInt(row[header.indexOf("solutionSize")]);
				if (row[0].endsWith(".graph")) {
					assertEquals(k == 2 ? 4 : 6, size);
				}
			}
			// Each of the two tagged files must yield 13 rows.
			assertEquals(2 * 13, rows);
		} finally {
			System.setOut(out);
			System.setErr(err);
			star.delete();
			edges.delete();
			if (oldLog == null) {
				log.delete();
			} else {
				Files.write(log.toPath(), oldLog);
			}
			for (File d : createdDirs) {
				d.delete();
			}
		}
	}
}
