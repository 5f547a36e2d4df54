/*
 * Runs PubliMain with k = 2 on a fresh directory holding one small edge-list graph and reads back
 * the row it appended to logFile.log. The row is checked against the upper-bound heuristics and
 * the anonymizer's minimum solution size. Count and time columns must be plain numbers.
 */
package benchmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import algorithm.DegreeAnonymizer;
import algorithm.dataStructures.GraphInterface;
import reader.GraphReader;

public class PubliMainTest {

	@Test
	public void writesHeuristicAndAnonymizerColumns() throws Exception {
		// nanoTime in the name keeps the directory apart from any earlier run.
		File dir = new File("publiMainTest_" + System.nanoTime());
		File f = new File(dir, "star.txt");
		try {
			dir.mkdir();
			Files.write(f.toPath(), "0 1\n0 2\n0 3\n0 4\n4 5\n".getBytes());
			// The helper discards console output, keeps only the header and the star.txt rows, and
			// restores logFile.log afterwards.
			List<String[]> rows = RunAllUpperBoundHeuristicsTest.runAndReadRows("logFile.log", () -> {
				try {
					PubliMain.main(new String[] { dir.getName(), "2" });
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}, "star.txt");
			// One header plus exactly one row for the single graph and k.
			assertEquals(2, rows.size());
			List<String> header = Arrays.asList(rows.get(0));
			String[] row = rows.get(1);
			GraphInterface g = new GraphReader(f.getPath()).readGraphFile();
			assertEquals("2", row[header.indexOf("k")]);
			RunAllUpperBoundHeuristicsTest.assertUpperBounds(rows.get(0), row, g, 2);
			assertEquals("true", row[header.indexOf("realizable")]);
			assertEquals(String.valueOf(new DegreeAnonymizer(g, 2).getSizeOfMinimumSolution()),
					row[header.indexOf("solutionSize")]);
			// These columns must hold only digits and dots.
			for (String c : new String[] { "numberOfSolutions", "#testSolForRealizable", "lastExaminedCost",
					"timeForGraphRealizing" })
				assertTrue(c, row[header.indexOf(c)].matches("[0-9.]+"));
		} finally {
			f.delete();
			dir.delete();
		}
	}
}
