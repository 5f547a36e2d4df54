/*
 * Runs the BenchStandAlone command line on a temporary Pajek directory and checks the printed
 * output and the set left in the static field S. Each algorithm name on one file must print the
 * counts, the set and a time in ms; the directory run reads only the .net files.
 */
package VelbeVan;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Test;

import edu.uci.ics.jung.graph.Graph;

public class BenchStandAloneMisTest {

	static String run(String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b));
		try {
			BenchStandAlone.main(args);
		} finally {
			System.setOut(old);
		}
		return b.toString();
	}

	/** Each MIS and vertex cover name on one .net file, then a directory of .net files. */
	@Test
	public void runsEachAlgorithmOnFileAndDirectory() throws Exception {
		File dir = new File("misTmp");
		// mkdir fails if misTmp already exists, so a leftover directory stops the test before its
		// files are overwritten.
		assertTrue(dir.mkdir());
		try {
			Files.writeString(new File(dir, "a.net").toPath(), "*Vertices 7\n*Edges\n1 2\n2 3\n3 4\n4 5\n5 1\n1 6\n2 6\n6 7\n");
			Files.writeString(new File(dir, "b.net").toPath(), "*Vertices 9\n*Edges\n1 2\n2 3\n3 4\n4 5\n5 6\n6 7\n7 8\n8 9\n9 1\n");
			Files.writeString(new File(dir, "notes.txt").toPath(), "not a graph\n");
			BenchStandAlone.directed = false;
			Graph<String, Integer> g = Tools.readNet("misTmp/a.net");
			int greedy = AlgosMisVcTest.algos().findGreedyCover(g).size();
			for (String a : new String[] { "MISBF", "MISMM", "MISDegMax", "MISFGK", "MVCBF", "MVCKern", "MVCDBS", "MVCN" }) {
				String out = run("misTmp/a.net", a);
				Set<String> s = BenchStandAlone.S;
				assertTrue(out, out.startsWith("V:7 E:8\n" + s + "\n") && out.contains(" ms\n"));
				// In a.net the 5-cycle 1..5 allows two vertices and the edge 6-7 one more, so
				// every MIS has 3; covers are only bounded by the greedy cover.
				if (a.startsWith("MIS")) assertTrue(a + s, s.size() == 3 && AlgosMisVcTest.independent(g, s));
				else assertTrue(a + s, s.size() <= greedy && AlgosMisVcTest.covers(g, s));
			}
			String out = run("misTmp/", "MISFGK");
			// Three parts after splitting on "V:" means exactly two graphs were reported, so
			// notes.txt was skipped.
			assertTrue(out, out.contains("V:7 E:8\n") && out.contains("V:9 E:9\n[") && out.split("V:").length == 3);
		} finally {
			for (File f : dir.listFiles()) f.delete();
			dir.delete();
		}
	}
}
