package algorithm;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;

import algorithm.dataStructures.CompactDegreeSequence;
import benchmarks.MainCLIAnonymizerAndAlternativeRealizer;

public class LiuTerziDegreeAnonymizerTest {

	private static int compared = 0;

	/** every compact sequence of n vertices with degrees below n */
	private static void allSequences(int[] counts, int degree, int left) {
		if (degree == counts.length) {
			if (left == 0) {
				compare(counts);
			}
			return;
		}
		for (int x = 0; x <= left; x++) {
			counts[degree] = x;
			allSequences(counts, degree + 1, left - x);
		}
		counts[degree] = 0;
	}

	private static void compare(int[] counts) {
		int top = counts.length - 1;
		while (top > 0 && counts[top] == 0) {
			top--;
		}
		CompactDegreeSequence seq = new CompactDegreeSequence(Arrays.copyOf(counts, top + 1), false);
		for (int k = 2; k <= counts.length; k++) {
			LiuTerziDegreeAnonymizer lt = new LiuTerziDegreeAnonymizer(seq, k);
			Set<CompactDegreeSequence> optimal = lt.getMinimumSolutions();
			Set<CompactDegreeSequence> table = new DegreeAnonymizer(null, seq, k, false, false).getAllkAnonRealSequences();
			String where = seq.toStringFull() + " k=" + k;
			assertEquals(where, lt.getMinSolSize(), table.iterator().next().difference(seq).getTotalDegreeSum());
			// the table walk yields every optimal sequence, not just the first one the table found
			assertEquals(where, optimal, table);
			compared++;
		}
	}

	/** Same minimum cost and the same set of optimal sequences as DegreeAnonymizer, on every sequence of up to 8 vertices. */
	@Test
	public void agreesWithDegreeAnonymizerOnAllSmallSequences() {
		MainCLIAnonymizerAndAlternativeRealizer.logLevel = 0;
		compared = 0;
		for (int n = 2; n <= 8; n++) {
			allSequences(new int[n], 0, n);
		}
		assertEquals(58283, compared);
	}

	/** Bounds of table entries: infeasible below k vertices; many optimal partitions of one bag give one sequence. */
	@Test
	public void boundsAndSolutionsOfLargeBags() {
		// degrees 1,1,2,5,5 and k=2: {1,1,2},{5,5} costs 2; entry (i, t) is bounded by the N - t smallest
		LiuTerziDegreeAnonymizer lt = new LiuTerziDegreeAnonymizer(new CompactDegreeSequence(new int[] { 0, 2, 1, 0, 0, 2 }, false), 2);
		assertEquals(2, lt.getMinSolSize());
		assertEquals(2, lt.getMinAnonCosts(5, 0));
		assertEquals(2, lt.getMinAnonCosts(2, 0));
		assertEquals(0, lt.getMinAnonCosts(2, 1));
		assertEquals(0, lt.getMinAnonCosts(1, 2));
		assertEquals(Integer.MAX_VALUE, lt.getMinAnonCosts(1, 1));
		assertEquals(Integer.MAX_VALUE, lt.getMinAnonCosts(2, 4));
		assertEquals(Integer.MAX_VALUE, new LiuTerziDegreeAnonymizer(new CompactDegreeSequence(new int[] { 1, 1 }, false), 3).getMinSolSize());
		CompactDegreeSequence big = new CompactDegreeSequence(new int[] { 0, 5000, 0, 4000 }, false);
		assertEquals(Collections.singleton(big), new LiuTerziDegreeAnonymizer(big, 2).getMinimumSolutions());
	}
}
