/*
 * Tests four graph utilities: undirected Edge equality, InducedSubGraph over an adjacency-list
 * graph, GraphViz output grouped by a rank function, and ArrayS.sort returning a sorting
 * permutation. W is a small vertex type with a name and a weight, ordered by name, used in the
 * GraphViz test.
 */
package dataStructures;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dataStructures.graph.Edge;
import dataStructures.graph.ExtendedSimpleGraphAjazenzList;
import dataStructures.graph.Graphs;
import dataStructures.graph.InducedSubGraph;
import dataStructures.graph.VCounter;
import dataStructures.utils.ArrayS;

public class GraphStructuresTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The weight shows up as the second number of the label. Vertex c has rank 2 and weight 2, so
	 * it prints as 2_2.
	 */
	static class W implements VCounter, Comparable<W> {
		final String n;
		final int w;

		W(String n, int w) {
			this.n = n;
			this.w = w;
		}

		public int getWeight() {
			return w;
		}

		public int compareTo(W o) {
			return n.compareTo(o.n);
		}

		public String toString() {
			return n;
		}
	}

	@Test
	public void edgeEqualBothWays() {
		Edge<String> ab = new Edge<>("a", "b");
		assertEquals(ab, new Edge<>("b", "a"));
		assertEquals(ab.hashCode(), new Edge<>("b", "a").hashCode());
		assertNotEquals(ab, new Edge<>("a", "c"));
		assertNotEquals(ab, new Edge<>("c", "b"));
		// An anonymous subclass with the same endpoints is expected to be unequal, so equals also
		// compares exact classes.
		assertNotEquals(ab, new Edge<String>("a", "b") {
		});
		Set<Edge<String>> s = new HashSet<>();
		s.add(ab);
		assertTrue(s.contains(new Edge<>("b", "a")));
	}

	@Test
	public void inducedSubGraphKeepsBaseEdges() {
		ExtendedSimpleGraphAjazenzList<Integer> base = new ExtendedSimpleGraphAjazenzList<>();
		for (int i = 0; i < 6; i++)
			base.addVertex(i);
		int[][] es = { { 0, 1 }, { 1, 2 }, { 2, 0 }, { 2, 3 }, { 3, 4 }, { 4, 5 }, { 0, 4 } };
		for (int[] e : es)
			base.addEdge(e[0], e[1]);
		// Vertices added to sub bring along every base edge among them. Edges 2-3, 3-4 and 4-5
		// stay out because 3 and 5 are not added.
		InducedSubGraph<Integer, Edge<Integer>> sub = new InducedSubGraph<>(base);
		for (int v : new int[] { 4, 1, 0, 2 })
			assertTrue(sub.addVertex(v));
		// Adding a vertex already present returns false.
		assertFalse(sub.addVertex(0));
		Set<Edge<Integer>> want = new HashSet<>();
		for (int[] e : new int[][] { { 0, 1 }, { 1, 2 }, { 2, 0 }, { 0, 4 } })
			want.add(new Edge<>(e[0], e[1]));
		assertEquals(want, new HashSet<>(sub.edgeSet()));
		// Building the subgraph leaves the base graph's seven edges in place.
		assertEquals(7, base.edgeSet().size());
	}

	@Test
	public void writeGraphVizModel() throws Exception {
		ExtendedSimpleGraphAjazenzList<W> g = new ExtendedSimpleGraphAjazenzList<>();
		W a = new W("a", 0), b = new W("b", 0), c = new W("c", 2), d = new W("d", 1);
		for (W v : new W[] { d, c, b, a })
			g.addVertex(v);
		g.addEdge(a, c);
		g.addEdge(d, b);
		File f = tmp.newFile("g.dot");
		// The old content is longer than the model, so the exact end check shows the writer
		// replaces the file instead of overwriting its start.
		Files.write(f.toPath(), "old content that is longer than the model".getBytes());
		// Rank is the letter's offset from a: a and b share rank 0 and form the source group,
		// while c and d get ranks 2 and 3.
		Graphs.writeGraphVizModel(g, f.getPath(), v -> v.n.charAt(0) - 'a');
		String s = new String(Files.readAllBytes(f.toPath()));
		String head = "graph G {\nranksep =1.0;\n{rank=source; a[label=\"0_0\"]b[label=\"1_0\"]}\n"
				+ "{rank=same; c[label=\"2_2\"]}\n{rank=same; d[label=\"3_1\"]}\n";
		assertTrue(s, s.startsWith(head));
		assertTrue(s, s.endsWith("}"));
		String edges = s.substring(head.length(), s.length() - 1);
		// Exactly two edge lines are expected, in any order.
		assertEquals(2, edges.split("\n").length);
		assertTrue(edges, edges.contains("a -- c;\n"));
		assertTrue(edges, edges.contains("d -- b;\n"));
	}

	@Test
	public void arraySortGivesSortingPermutation() {
		Random r = new Random(7);
		// Four cases: an empty array, distinct values, a strictly descending run of 9 down to 1,
		// and 200 random values with duplicates.
		int[][] arrs = { {}, { 30, 10, 20 }, new int[9], new int[200] };
		for (int i = 0; i < 200; i++)
			arrs[3][i] = r.nextInt(40) - 20;
		for (int i = 0; i < 9; i++)
			arrs[2][i] = 9 - i;
		for (int[] x : arrs) {
			int[] copy = x.clone();
			int[] p = ArrayS.sort(x);
			// Sorting must leave the input array as it was.
			assertArrayEquals(copy, x);
			assertEquals(x.length, p.length);
			boolean[] seen = new boolean[x.length];
			for (int i = 0; i < p.length; i++) {
				// A permutation uses each index once; a repeated index trips the seen flag.
				assertFalse(seen[p[i]]);
				seen[p[i]] = true;
				if (i > 0)
					assertTrue(x[p[i - 1]] <= x[p[i]]);
			}
		}
		// For 30, 10, 20 the smallest value sits at index 1, then index 2, then index 0.
		assertArrayEquals(new int[] { 1, 2, 0 }, ArrayS.sort(arrs[1]));
	}
}
