/*
 * Checks Algos' independent set and vertex cover routines against its brute-force maximum
 * independent set on small JUNG graphs. Each graph is rendered before and after the calls, so a
 * routine that alters its input fails. Independent sets must match the brute-force size, and every
 * k-cover routine must answer true at the optimum and false one below it.
 */
package VelbeVan;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

public class AlgosMisVcTest {

	/**
	 * One counter feeds all factories, so invented vertices and edges stay distinct across Algos
	 * instances; edge ids start at 100000 to keep clear of the small ids the test graphs use.
	 */
	static int ids = 0;

	static Algos<String, Integer> algos() {
		Algos<String, Integer> a = new Algos<String, Integer>();
		a.setGraphFactory(() -> new UndirectedSparseGraph<String, Integer>());
		a.setVertexFactory(() -> "w" + ids++);
		a.setEdgeFactory(() -> 100000 + ids++);
		return a;
	}

	/**
	 * edges holds endpoint pairs flattened, and each edge's id is its array offset, e.g. graph(3,
	 * 0, 1, 1, 2) gives edge 0 v0-v1 and edge 2 v1-v2.
	 */
	static Graph<String, Integer> graph(int n, int... edges) {
		Graph<String, Integer> g = new UndirectedSparseGraph<String, Integer>();
		for (int i = 0; i < n; i++) g.addVertex("v" + i);
		for (int i = 0; i < edges.length; i += 2) g.addEdge(i, "v" + edges[i], "v" + edges[i + 1]);
		return g;
	}

	/** Random graphs (sparse ones disconnected) and a path, cycles, a star, a clique. */
	static List<Graph<String, Integer>> graphs() {
		List<Graph<String, Integer>> gs = new ArrayList<Graph<String, Integer>>();
		// The fixed seed gives the same 60 graphs each run, with 1 to 15 vertices and an edge
		// probability from 0.1 to below 0.7.
		Random r = new Random(6);
		for (int t = 0; t < 60; t++) {
			int n = 1 + r.nextInt(15);
			double p = 0.1 + r.nextDouble() * 0.6;
			Graph<String, Integer> g = graph(n);
			for (int i = 0; i < n; i++) for (int j = i + 1; j < n; j++) if (r.nextDouble() < p) g.addEdge(g.getEdgeCount(), "v" + i, "v" + j);
			gs.add(g);
		}
		gs.add(graph(6, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5));
		gs.add(graph(7, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 0));
		gs.add(graph(7, 0, 1, 1, 2, 2, 0, 3, 4, 4, 5, 5, 6, 6, 3));
		gs.add(graph(6, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5));
		gs.add(graph(5, 0, 1, 0, 2, 0, 3, 0, 4, 1, 2, 1, 3, 1, 4, 2, 3, 2, 4, 3, 4));
		gs.add(graph(0));
		return gs;
	}

	static boolean covers(Graph<String, Integer> g, Set<String> c) {
		for (Integer e : g.getEdges()) if (!c.contains(g.getEndpoints(e).getFirst()) && !c.contains(g.getEndpoints(e).getSecond())) return false;
		return g.getVertices().containsAll(c);
	}

	static boolean independent(Graph<String, Integer> g, Set<String> s) {
		for (String u : s) for (String v : s) if (g.isNeighbor(u, v)) return false;
		return g.getVertices().containsAll(s);
	}

	static String state(Graph<String, Integer> g) {
		return g.getVertices().toString() + g.getEdges() + g.getEdges().stream().map(g::getEndpoints).toList();
	}

	@Test
	public void independentSetsAreMaximum() {
		for (Graph<String, Integer> g : graphs()) {
			String before = state(g);
			Algos<String, Integer> a = algos();
			Set<String> bf = a.MaximumIndependentSetBruteForce(g);
			assertTrue(independent(g, bf));
			List<Set<String>> rs = List.of(a.MaximumIndependentSetMM(g, new HashSet<String>()), a.MaximumIndependentSetDegMaX(g), a.MaximumIndependentSetFGK(g));
			for (Set<String> s : rs) {
				assertTrue(s + " in " + before, independent(g, s));
				assertEquals(before, bf.size(), s.size());
			}
			assertEquals(before, state(g));
		}
	}

	@Test
	public void vertexCoversAtOptimumAndBelow() {
		for (Graph<String, Integer> g : graphs()) {
			String before = state(g);
			Algos<String, Integer> a = algos();
			// A cover is the complement of an independent set, so the minimum cover is n minus the
			// maximum independent set, e.g. 7 - 3 = 4 for the 7-cycle.
			int opt = g.getVertexCount() - a.MaximumIndependentSetBruteForce(g).size();
			assertTrue(covers(g, a.findGreedyCover(g)));
			// m selects brute force, kernel, DBS or Niedermeier; for the empty graph opt is 0, so
			// k = -1 must also be refused.
			for (int m = 0; m < 4; m++) for (int k = opt; k >= opt - 1; k--) {
				// The stray "junk" entry must be gone after a success, since covers rejects
				// vertices outside g.
				Set<String> S = new HashSet<String>(Set.of("junk"));
				boolean r = m == 0 ? a.kVertexCoverBruteForce(g, k, S) : m == 1 ? a.kVertexCoverKernel(g, k, S) : m == 2 ? a.kVertexCoverDBS(g, k, S) : a.kVertexCoverNiedermeier(g, k, S);
				assertEquals(m + " k=" + k + " " + before, k == opt, r);
				if (r) assertTrue(m + " " + S + " " + before, covers(g, S) && S.size() <= k);
			}
			assertEquals(before, state(g));
		}
	}
}
