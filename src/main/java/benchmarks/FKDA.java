package benchmarks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import algorithm.dataStructures.GraphInterface;
import dataStructures.IntTupel;

/**
 * Greedy clustering heuristic for k-degree-anonymity by edge additions. The graph is only read; the
 * added edges are returned as (smaller index, larger index).
 */
public class FKDA {

	public enum Heuristic {
		RANDOM, BACKWARD, FORWARD
	}

	private final Random random = new Random();

	public Set<IntTupel> fkda(GraphInterface g, int k, Heuristic h) {
		int n = g.getNumberOfVertices();
		if (k > n) {
			throw new IllegalArgumentException("k is larger than n");
		}
		int[] deg = new int[n];
		for (int v = 0; v < n; v++) {
			deg[v] = g.getDegree(v);
		}
		Set<IntTupel> added = new LinkedHashSet<IntTupel>();
		while (true) {
			List<Integer> order = sortByDegree(deg, n);
			int[] need = new int[n];
			List<Integer> deficit = new ArrayList<Integer>();
			// group start s, target d_s; j joins unless a new group of k fits and is cheaper
			int s = 0;
			for (int j = 0; j < n; j++) {
				if (j >= s + k && n - j >= k && deg[order.get(s)] - deg[order.get(j)] >= groupCost(order, deg, j, k)) {
					s = j;
				}
				int v = order.get(j);
				need[v] = deg[order.get(s)] - deg[v];
				if (need[v] > 0) {
					deficit.add(v);
				}
			}
			if (deficit.isEmpty()) {
				return added;
			}
			List<Integer> candidates = new ArrayList<Integer>(deficit);
			if (h == Heuristic.BACKWARD) {
				Collections.reverse(candidates);
			} else if (h == Heuristic.RANDOM) {
				Collections.shuffle(candidates, random);
			}
			boolean progress = false;
			for (int v : deficit) {
				for (int u : candidates) {
					if (need[v] == 0) {
						break;
					}
					if (u != v && need[u] > 0 && !adjacent(g, added, u, v)) {
						join(added, deg, need, u, v);
						progress = true;
					}
				}
			}
			if (!progress) {
				// no two deficit vertices can be joined: one deficit vertex v gets a non-adjacent
				// neighbour, one of v's degree if there is one (it rises with v), else the highest
				int v = candidates.get(0);
				int best = -1;
				for (int u : order) {
					if (u != v && !adjacent(g, added, u, v) && (best < 0 || deg[best] != deg[v] && deg[u] == deg[v])) {
						best = u;
					}
				}
				join(added, deg, need, best, v);
			}
		}
	}

	/** vertices by descending degree, ties by index */
	private static List<Integer> sortByDegree(final int[] deg, int n) {
		List<Integer> order = new ArrayList<Integer>(n);
		for (int v = 0; v < n; v++) {
			order.add(v);
		}
		Collections.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return deg[a] != deg[b] ? deg[b] - deg[a] : a - b;
			}
		});
		return order;
	}

	/** cost of a new group of positions j..j+k-1 with target d_j */
	private static int groupCost(List<Integer> order, int[] deg, int j, int k) {
		int cost = 0;
		for (int l = j; l < j + k; l++) {
			cost += deg[order.get(j)] - deg[order.get(l)];
		}
		return cost;
	}

	private static boolean adjacent(GraphInterface g, Set<IntTupel> added, int u, int v) {
		return g.isAdjacent(u, v) || added.contains(new IntTupel(Math.min(u, v), Math.max(u, v)));
	}

	private static void join(Set<IntTupel> added, int[] deg, int[] need, int u, int v) {
		added.add(new IntTupel(Math.min(u, v), Math.max(u, v)));
		deg[u]++;
		deg[v]++;
		need[u] = Math.max(0, need[u] - 1);
		need[v] = Math.max(0, need[v] - 1);
	}
}
