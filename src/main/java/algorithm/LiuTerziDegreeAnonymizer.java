package algorithm;

import algorithm.dataStructures.CompactDegreeSequence;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Sequence-only k-anonymization by dynamic programming over the degrees sorted ascending:
 * DA(0)=0, DA(m)=infinite for 0<m<k, DA(m) = min over group sizes g in [k, min(2k-1, m)] of
 * DA(m-g) + the cost of raising positions m-g+1..m to the degree of position m.
 */
public class LiuTerziDegreeAnonymizer {

	private static final int INFINITE = Integer.MAX_VALUE;

	private final CompactDegreeSequence seq;

	private final int k;

	/** degrees sorted ascending, 1-based: sorted[1..n] */
	private final int[] sorted;

	/** prefix sums of sorted */
	private final long[] prefix;

	/** da[m]: minimum cost to k-anonymize the m smallest degrees, INFINITE if impossible */
	private final int[] da;

	public LiuTerziDegreeAnonymizer(CompactDegreeSequence seq, int k) {
		if (k < 1) {
			throw new IllegalArgumentException("k must be positive: " + k);
		}
		this.seq = seq;
		this.k = k;
		int n = seq.getTotalNumberOfVertices();
		sorted = new int[n + 1];
		prefix = new long[n + 1];
		int pos = 1;
		for (int d = 0; d <= seq.getMaxDegree(); d++) {
			for (int j = 0; j < seq.get(d); j++, pos++) {
				sorted[pos] = d;
				prefix[pos] = prefix[pos - 1] + d;
			}
		}
		da = new int[n + 1];
		for (int m = 1; m <= n; m++) {
			long best = INFINITE;
			for (int g = k; g <= Math.min(2 * k - 1, m); g++) {
				if (da[m - g] != INFINITE) {
					best = Math.min(best, da[m - g] + groupCost(m - g, m));
				}
			}
			da[m] = (int) Math.min(best, INFINITE);
		}
	}

	/** cost of raising positions p+1..m to the degree of position m */
	private long groupCost(int p, int m) {
		return (long) (m - p) * sorted[m] - (prefix[m] - prefix[p]);
	}

	/** the minimum degree-sum cost, Integer.MAX_VALUE when fewer than k (but some) vertices exist */
	public int getMinSolSize() {
		return da[da.length - 1];
	}

	/**
	 * Lower bound for the table entry (i, t) of DegreeAnonymizer: DA(N - t), N the number of
	 * vertices in bags 0..i; Integer.MAX_VALUE when N - t is negative or infeasible.
	 */
	public int getMinAnonCosts(int i, int t) {
		int m = seq.getNumberOfVerticesInBags(0, i) - t;
		return m < 0 ? INFINITE : da[m];
	}

	/**
	 * Every distinct optimal target sequence. Each is enumerated once through its canonical
	 * decomposition into blocks of equal target degree (size at least k, raised to the block's
	 * largest degree, the degree below a block lower than its target), walked from the top.
	 */
	public Set<CompactDegreeSequence> getMinimumSolutions() {
		Set<CompactDegreeSequence> solutions = new HashSet<CompactDegreeSequence>();
		int n = sorted.length - 1;
		if (da[n] == INFINITE) {
			return solutions;
		}
		int[] counts = new int[seq.getMaxDegree() + 1];
		// explicit stack, as there may be about n/k blocks: block end, its candidate starts, next
		int[] ends = new int[n + 2];
		int[][] starts = new int[n + 2][];
		int[] next = new int[n + 2];
		int depth = 0;
		ends[0] = n;
		starts[0] = blockStarts(n);
		while (depth >= 0) {
			int m = ends[depth];
			if (m == 0) {
				solutions.add(new CompactDegreeSequence(counts, false));
				depth--;
			} else if (next[depth] < starts[depth].length) {
				int p = starts[depth][next[depth]++];
				counts[sorted[m]] += m - p;
				depth++;
				ends[depth] = p;
				starts[depth] = p == 0 ? null : blockStarts(p);
				next[depth] = 0;
				continue;
			} else {
				depth--;
			}
			if (depth >= 0) {
				// undo the block that led to the finished level
				int p = starts[depth][next[depth] - 1];
				counts[sorted[ends[depth]]] -= ends[depth] - p;
			}
		}
		return solutions;
	}

	/**
	 * The positions p below an optimal last block p+1..m of the prefix m: the block keeps at least
	 * k vertices, d_p is below d_m, and a block is never longer than it must be (a longer one
	 * could be split at no higher cost, so at most max(2k-1, run of d_m + k-1)).
	 */
	private int[] blockStarts(int m) {
		int runStart = m;
		while (runStart > 1 && sorted[runStart - 1] == sorted[m]) {
			runStart--;
		}
		int maxSize = Math.max(2 * k - 1, m - runStart + k);
		int[] result = new int[Math.max(0, Math.min(m - k, runStart - 1) - Math.max(0, m - maxSize) + 1)];
		int size = 0;
		for (int p = Math.min(m - k, runStart - 1); p >= Math.max(0, m - maxSize); p--) {
			if (da[p] != INFINITE && da[p] + groupCost(p, m) == da[m]) {
				result[size++] = p;
			}
		}
		return Arrays.copyOf(result, size);
	}
}
