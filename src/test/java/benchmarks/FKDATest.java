/*
 * Tests that FKDA returns edges which, when added, make a graph k-anonymous without changing the
 * input graph. The graphs are two fixed shapes, a path and a star, plus the TestforKolja sample
 * and two seeded random graphs built by the helpers. Each graph runs for every heuristic and for k
 * = 1, 4, 7, … up to n. A second test expects every heuristic to reject k larger than the vertex
 * count.
 */
package benchmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

import algorithm.dataStructures.AdjacentGraph;
import algorithm.dataStructures.GraphInterface;
import dataStructures.IntTupel;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

public class FKDATest {

	/**
	 * Builds n empty neighbour sets and adds each edge through TestforKolja.addEdge, giving the
	 * list form that AdjacentGraph takes.
	 */
	private static List<TIntSet> sets(int n, int[][] edges) {
		List<TIntSet> l = new ArrayList<TIntSet>();
		for (int i = 0; i < n; i++) {
			l.add(new TIntHashSet());
		}
		for (int[] e : edges) {
			TestforKolja.addEdge(l, e[0], e[1]);
		}
		return l;
	}

	/**
	 * Keeps each pair i < j with probability p; the fixed seed yields the same graph on every run,
	 * so a failure can be repeated.
	 */
	private static int[][] randomEdges(int n, double p, long seed) {
		Random r = new Random(seed);
		List<int[]> e = new ArrayList<int[]>();
		for (int i = 0; i < n; i++)
			for (int j = i + 1; j < n; j++)
				if (r.nextDouble() < p)
					e.add(new int[] { i, j });
		return e.toArray(new int[0][]);
	}

	@Test
	public void newEdgesMakeGraphKAnonymousAndLeaveItUnchanged() {
		List<GraphInterface> graphs = new ArrayList<GraphInterface>();
		graphs.add(TestforKolja.getGraph());
		graphs.add(new AdjacentGraph(sets(6, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 }, { 4, 5 } })));
		graphs.add(new AdjacentGraph(sets(7, new int[][] { { 0, 1 }, { 0, 2 }, { 0, 3 }, { 0, 4 }, { 0, 5 }, { 0, 6 } })));
		graphs.add(new AdjacentGraph(sets(30, randomEdges(30, 0.2, 1))));
		graphs.add(new AdjacentGraph(sets(25, randomEdges(25, 0.6, 2))));
		FKDA fkda = new FKDA();
		for (GraphInterface g : graphs) {
			int n = g.getNumberOfVertices();
			// The string form is taken before any run, so the check after each fkda call catches
			// any change made to g.
			String before = g.toString();
			// k steps by 3, so for the 6-vertex path it takes 1 and 4.
			for (int k = 1; k <= n; k += 3) {
				for (FKDA.Heuristic h : FKDA.Heuristic.values()) {
					Set<IntTupel> edges = fkda.fkda(g, k, h);
					assertEquals(before, g.toString());
					// A fresh copy of g's neighbour sets per run, so edges added for one k or
					// heuristic never carry into the next.
					List<TIntSet> copy = new ArrayList<TIntSet>();
					for (int v = 0; v < n; v++) {
						copy.add(new TIntHashSet(g.getNeighbors(v)));
					}
					Set<IntTupel> seen = new HashSet<IntTupel>();
					for (IntTupel e : edges) {
						int a = e.getFirst(), b = e.getSecond();
						// Each edge must join two distinct vertices inside 0..n-1 and be new to g.
						// The (min, max) normalization makes (1,2) and (2,1) the same entry, so a
						// repeat in either orientation fails.
						assertTrue(a != b && a >= 0 && b >= 0 && a < n && b < n);
						assertFalse(g.isAdjacent(a, b));
						assertTrue(seen.add(new IntTupel(Math.min(a, b), Math.max(a, b))));
						TestforKolja.addEdge(copy, a, b);
					}
					AdjacentGraph result = new AdjacentGraph(copy);
					// The edge count rises by exactly the number returned, another sign that every
					// returned edge was new.
					assertEquals(g.getNumberOfEdges() + edges.size(), result.getNumberOfEdges());
					assertTrue(h + " k=" + k + " " + edges, result.getAnonymity() >= k);
				}
			}
		}
	}

	@Test
	public void kLargerThanNThrows() {
		for (FKDA.Heuristic h : FKDA.Heuristic.values()) {
			try {
				// getGraph3 has 8 vertices, so k = 9 exceeds n.
				new FKDA().fkda(TestforKolja.getGraph3(), 9, h);
				throw new AssertionError("no exception for k > n");
			} catch (IllegalArgumentException e) {
			}
		}
	}
}
