/*
 * Tests the feedback-set and separator code in two ways. Some tests call command-line mains on
 * files written at the paths they read, capture System.out and delete every file and directory
 * they made. Others compare Algos results with brute force over every vertex subset of small
 * seeded random graphs. Those graphs have at most 9 vertices, so at most 512 subsets are tried.
 */
package VelbeVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

public class FeedbackSeparatorTest {

	/**
	 * Swaps in a buffer for System.out while r runs and restores the old stream in finally, even
	 * if r throws.
	 */
	private static String run(Runnable r) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			r.run();
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	private static void write(String path, String text) throws Exception {
		try (PrintWriter w = new PrintWriter(path)) {
			w.print(text);
		}
	}

	/** DFVS D on a file with two cycles through 1, a triangle and a self loop on 5. */
	@Test
	public void testBenchStandAloneDFVS() throws Exception {
		File f = new File("dfvsTestInput.net");
		try {
			write(f.getPath(), "*Vertices 8\n*Arcs\n1 2\n2 3\n3 1\n2 1\n4 5\n5 6\n6 4\n5 5\n3 4\n7 1\n4 8\n");
			String out = run(() -> BenchStandAlone.main(new String[] { f.getPath(), "DFVS", "D" }));
			// The file holds two disjoint cycle groups: cycles through 1 and the 4-5-6 triangle
			// with a loop on 5. The greedy bound and the result are both 2.
			assertTrue(out, out.contains("Greedy approx:2") && out.contains("Size: 2"));
			assertTrue(out, out.trim().endsWith("isAcyclic:true"));
		} finally {
			// Sets the static directed flag back to false so that later users of BenchStandAlone
			// see it unset.
			BenchStandAlone.directed = false;
			f.delete();
		}
	}

	/** Cycles C_n have n(n-3)/2 minimal separators; ten rows in each CSV, the greedy covers of C_n. */
	@Test
	public void testBench() throws Exception {
		File dir = new File("GenGraphs/ER"), csv1 = new File("AllMinSep.csv"), csv2 = new File("VC_k.csv");
		// top and made record whether this test created GenGraphs and GenGraphs/ER, so cleanup
		// removes only directories that did not exist before.
		boolean top = !dir.getParentFile().exists(), made = dir.mkdirs();
		try {
			// Writes the cycles C_5, C_10, up to C_50 under the ER file names Bench reads, which
			// gives ten inputs and ten CSV rows.
			for (int n = 5; n <= 50; n += 5) {
				StringBuilder s = new StringBuilder("*Vertices " + n + "\n*Edges\n");
				for (int i = 1; i <= n; i++)
					s.append(i + " " + (i % n + 1) + "\n");
				write("GenGraphs/ER/ERgraph_n" + n + "p0.5.net", s.toString());
			}
			String out = run(() -> {
				try {
					Bench.main(new String[0]);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			// By n(n-3)/2, C_5 has 5 minimal separators and C_50 has 50·47/2 = 1175.
			assertTrue(out, out.startsWith("5\n") && out.contains("\n1175\n") && out.contains("n:50 10 k:"));
			assertEquals(10, java.nio.file.Files.readAllLines(csv1.toPath()).size());
			List<String> ks = java.nio.file.Files.readAllLines(csv2.toPath());
			assertEquals(10, ks.size());
			for (int i = 0, n = 5; n <= 50; i++, n += 5) {
				int k = Integer.parseInt(ks.get(i).replace(";", "").trim());
				// A vertex cover of C_n needs at least ceil(n/2) vertices, so a greedy cover must
				// lie in [ceil(n/2), n-1]; for n = 5 that is 3 or 4.
				assertTrue(ks.get(i), k >= (n + 1) / 2 && k < n);
			}
		} finally {
			for (int n = 5; n <= 50; n += 5)
				new File("GenGraphs/ER/ERgraph_n" + n + "p0.5.net").delete();
			csv1.delete();
			csv2.delete();
			if (made)
				dir.delete();
			if (top)
				dir.getParentFile().delete();
		}
	}

	/** The first record holder (v11 isolated, one empty separator) is written at once. */
	@SuppressWarnings("deprecation")
	@Test
	public void testDumbTest() throws Exception {
		File f = new File("MinABsepGraph0.net");
		// DumbTest.main runs on its own thread because the test stops it instead of waiting for it
		// to return.
		Thread t = new Thread(() -> DumbTest.main(new String[0]));
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush makes each printed line reach the buffer at once, so the polling loop below
		// can see it.
		System.setOut(new PrintStream(out, true));
		try {
			t.start();
			// the file is written before the line is printed
			for (int i = 0; i < 200 && !out.toString().contains("\n"); i++)
				Thread.sleep(50);
			// The polling loop waits at most 200 × 50 ms = 10 s. The thread is then killed and
			// joined before the output is read.
			t.stop();
			t.join();
			System.setOut(old);
			assertTrue(f.exists());
			assertTrue(out.toString(), out.toString().startsWith("Found new min ab-sep (1) !!"));
		} finally {
			System.setOut(old);
			// Deletes MinABsepGraph0.net, 1.net and so on, stopping at the first index whose file
			// cannot be deleted.
			for (int i = 0; new File("MinABsepGraph" + i + ".net").delete(); i++)
				;
		}
	}

	private static Algos<Integer, Integer> algos(boolean directed) {
		Algos<Integer, Integer> a = new Algos<Integer, Integer>();
		// ids that collide with the graph's own, as Alain.Main's factory does
		int[] c = { 0 };
		// A one-element array lets the lambda increment the counter. New ids start at 0, the same
		// as the ids random() gives.
		a.setEdgeFactory(() -> c[0]++);
		a.setGraphFactory(() -> directed ? new DirectedSparseGraph<Integer, Integer>() : new UndirectedSparseGraph<Integer, Integer>());
		return a;
	}

	private static Graph<Integer, Integer> random(Random r, int n, boolean directed) {
		Graph<Integer, Integer> g = directed ? new DirectedSparseGraph<Integer, Integer>() : new UndirectedSparseGraph<Integer, Integer>();
		// p lies in [0, 0.5) for directed graphs and [0, 1) for undirected ones.
		double p = r.nextDouble() * (directed ? 0.5 : 1);
		for (int i = 0; i < n; i++)
			g.addVertex(i);
		// In directed mode j starts at 0, so self loops and both directions between two vertices
		// are possible. Edge ids run 0, 1, 2, … in insertion order.
		for (int i = 0; i < n; i++)
			for (int j = directed ? 0 : i + 1; j < n; j++)
				if (r.nextDouble() < p)
					g.addEdge(g.getEdgeCount(), i, j);
		return g;
	}

	private static Set<Integer> subset(int n, int m) {
		Set<Integer> s = new HashSet<Integer>();
		// Bit i of m selects vertex i; m = 5 gives {0, 2}.
		for (int i = 0; i < n; i++)
			if ((m >> i & 1) == 1)
				s.add(i);
		return s;
	}

	/** No directed cycle in g[k]: sources of the rest can be peeled off one by one. */
	private static boolean acyclic(Graph<Integer, Integer> g, Set<Integer> k) {
		Set<Integer> left = new HashSet<Integer>(k);
		for (boolean peeled = true; peeled;) {
			peeled = false;
			// Iterates over a copy because left shrinks inside the loop. A vertex with a self loop
			// is its own predecessor and is never peeled.
			for (Integer v : new HashSet<Integer>(left))
				if (java.util.Collections.disjoint(g.getPredecessors(v), left))
					peeled = left.remove(v);
		}
		return left.isEmpty();
	}

	@Test
	public void testAcyclicSubsetAndGreedyFVS() {
		Random r = new Random(7);
		Algos<Integer, Integer> a = algos(true);
		for (int it = 0; it < 80; it++) {
			Graph<Integer, Integer> g = random(r, 1 + r.nextInt(8), true);
			int n = g.getVertexCount(), m = g.getEdgeCount(), best = 0;
			// Finds the largest acyclic induced subset by trying every bitmask over the vertices.
			for (int s = 0; s < 1 << n; s++)
				if (Integer.bitCount(s) > best && acyclic(g, subset(n, s)))
					best = Integer.bitCount(s);
			a.initTracker();
			Set<Integer> dag = a.MaximumDirectedAcyclicSubset(g);
			assertTrue(a.getTracker() > 0);
			assertEquals(g.toString(), best, dag.size());
			assertTrue(acyclic(g, dag));
			Set<Integer> rest = new HashSet<Integer>(g.getVertices());
			// Removing the greedy feedback set must leave an acyclic rest.
			rest.removeAll(a.findGreedyFVS(g));
			assertTrue(acyclic(g, rest));
			// The algorithms must leave the input graph's edge count unchanged.
			assertEquals(m, g.getEdgeCount());
		}
	}

	/** Components of g - s with N(C) = s. */
	private static Set<Set<Integer>> full(Graph<Integer, Integer> g, Set<Integer> s) {
		Set<Set<Integer>> full = new HashSet<Set<Integer>>();
		// Seeding seen with s keeps separator vertices out of the search: they are only recorded
		// in nb when reached.
		Set<Integer> seen = new HashSet<Integer>(s);
		for (Integer v : g.getVertices())
			if (seen.add(v)) {
				Set<Integer> c = new HashSet<Integer>(), nb = new HashSet<Integer>();
				Deque<Integer> q = new ArrayDeque<Integer>();
				q.add(v);
				c.add(v);
				while (!q.isEmpty())
					for (Integer u : g.getNeighbors(q.poll()))
						if (s.contains(u))
							nb.add(u);
						else if (seen.add(u) && c.add(u))
							q.add(u);
				// With an empty s, nb of each component is also empty, so every component counts
				// as full.
				if (nb.equals(s))
					full.add(c);
			}
		return full;
	}

	@Test
	public void testSeparatorsAgainstBruteForce() {
		Random r = new Random(3);
		Algos<Integer, Integer> a = algos(false);
		for (int it = 0; it < 150; it++) {
			Graph<Integer, Integer> g = random(r, 2 + r.nextInt(8), false);
			int n = g.getVertexCount();
			Set<Set<Integer>> all = new HashSet<Set<Integer>>(), ab = new HashSet<Set<Integer>>();
			for (int m = 0; m < 1 << n; m++) {
				Set<Integer> s = subset(n, m);
				Set<Set<Integer>> f = full(g, s);
				// s is a minimal separator exactly when g - s has at least two full components.
				if (f.size() >= 2)
					all.add(s);
				int sides = 0;
				for (Set<Integer> c : f)
					sides += (c.contains(0) ? 1 : 0) + (c.contains(n - 1) ? 1 : 0) - (c.contains(0) && c.contains(n - 1) ? 2 : 0);
				if (sides == 2)
					ab.add(s);
			}
			assertEquals(g.toString(), all, a.getAllMinimalSeparators(g));
			assertEquals(g.toString(), ab, new HashSet<Set<Integer>>(a.getABSeparators(g, 0, n - 1)));
			// Equal list and set sizes mean getABSeparators returns no duplicates.
			assertEquals(ab.size(), a.getABSeparators(g, 0, n - 1).size());
			if (g.isNeighbor(0, n - 1))
				assertTrue(ab.isEmpty());
		}
	}
}
