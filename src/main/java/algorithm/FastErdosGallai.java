package algorithm;

import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.GraphInterface;

/**
 * Erdös Gallai test on the raise sequence sol.difference(init), the degrees the added edges must
 * give, computed over its compact bags. A necessary condition for adding edges to the graph: it
 * is never positive when sol is the degree sequence of a supergraph (the sorted matching of
 * difference gives a raise sequence majorized by that of any supergraph). It reads sequences
 * only, so the flags that steer graph checks elsewhere (fixAll, checkPartialSolution) do not
 * change its result.
 */
public class FastErdosGallai implements ErdosGallaiInterface {

	private GraphInterface graph;

	private CompactDegreeSequence init;

	public FastErdosGallai(GraphInterface graph, CompactDegreeSequence init) {
		setGraph(graph, init);
	}

	/** the shortfall at the first r where the condition fails, 0 if none */
	@Override
	public int computeFeasibility(CompactDegreeSequence parSolution, boolean fixAll) {
		return computeFeasibility(parSolution, fixAll, false);
	}

	/** with getMaxDiff the largest shortfall over all r instead of the first */
	@Override
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll, boolean getMaxDiff) {
		return computeFeasibility(sol, fixAll, getMaxDiff, false);
	}

	@Override
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll, boolean getMaxDiff,
			boolean checkPartialSolution) {
		CompactDegreeSequence raise = sol.difference(init);
		int maxRaise = raise.getMaxNonZeroDegree();
		// atLeast[x]: entries with raise >= x; sumBelow[x]: sum of the raises below x
		long[] atLeast = new long[maxRaise + 2];
		long[] sumBelow = new long[maxRaise + 2];
		for (int x = maxRaise; x >= 0; x--) {
			atLeast[x] = atLeast[x + 1] + raise.get(x);
		}
		for (int x = 1; x <= maxRaise + 1; x++) {
			sumBelow[x] = sumBelow[x - 1] + (long) (x - 1) * raise.get(x - 1);
		}
		long leftSum = 0, worst = 0;
		int r = 0;
		// r runs over the entries sorted descending while d_r >= r; beyond that the shortfall
		// only falls (it drops by 2(r-1) per step), so neither the first nor the largest lies there
		for (int d = maxRaise; d >= 1; d--) {
			for (int j = 0; j < raise.get(d) && d >= r + 1; j++) {
				r++;
				leftSum += d;
				// the first r entries each count min(r, d_i) = r, the rest min(r, d_i)
				long right = (long) r * (r - 1) + r * atLeast[r] + sumBelow[r] - (long) r * r;
				if (leftSum > right) {
					if (!getMaxDiff) {
						return (int) (leftSum - right);
					}
					worst = Math.max(worst, leftSum - right);
				}
			}
		}
		return (int) worst;
	}

	@Override
	public void setGraph(GraphInterface graph, CompactDegreeSequence init) {
		this.graph = graph;
		this.init = init;
	}
}
