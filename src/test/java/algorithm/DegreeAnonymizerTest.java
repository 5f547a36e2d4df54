package algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import algorithm.dataStructures.AdjacentGraph;
import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.DegreeSequence;
import algorithm.dataStructures.GraphInterface;
import benchmarks.MainCLIAnonymizerAndAlternativeRealizer;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

public class DegreeAnonymizerTest {

	/** K_n without the given edges {a0, b0, a1, b1, ...} */
	static GraphInterface completeGraphWithout(int n, int... missing) {
		List<TIntSet> sets = new ArrayList<TIntSet>();
		for (int i = 0; i < n; i++) {
			sets.add(new TIntHashSet());
			for (int j = 0; j < n; j++)
				if (j != i)
					sets.get(i).add(j);
		}
		for (int e = 0; e < missing.length; e += 2) {
			sets.get(missing[e]).remove(missing[e + 1]);
			sets.get(missing[e + 1]).remove(missing[e]);
		}
		return new AdjacentGraph(sets);
	}

	/**
	 * Realizable mode, as TestAnonymizerCaller calls it: when the cost waster's table only builds
	 * unrealizable sequences, the exhaustive search must still find the cheaper realizable one.
	 * Degrees {2,3,5,5,5,5,5}, k=2: cost 6, not 8. Degrees {3,4,4,5,5,5}, k=3: cost 4 (K6).
	 */
	@Test(timeout = 30000)
	public void realizableOptimumWhenTheTableFindsOnlyUnrealizableSequences() {
		MainCLIAnonymizerAndAlternativeRealizer.logLevel = 0;
		GraphInterface[] graphs = { completeGraphWithout(7, 0, 1, 0, 2, 0, 3, 0, 4, 1, 5, 1, 6),
				completeGraphWithout(6, 0, 1, 0, 2) };
		int[] k = { 2, 3 }, cost = { 6, 4 };
		for (int i = 0; i < graphs.length; i++) {
			CompactDegreeSequence init = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(graphs[i]), true);
			for (boolean dataReduction : new boolean[] { false, true }) {
				assertEquals(cost[i], new DegreeAnonymizer(graphs[i], init, k[i], true, dataReduction).getSizeOfMinimumSolution());
			}
		}
	}

	/** A second query after the exact search grew the sequence: P4 plus 6 is K4. */
	@Test
	public void costWasterAnswersTwice() {
		CompactDegreeSequence p4 = new CompactDegreeSequence(new int[] { 0, 2, 2 }, false);
		CostWaster waster = new CostWaster(p4, p4, 6, 2);
		assertTrue(waster.isThereARealizableSequences());
		assertEquals("[[(3, #:4)]]", waster.getAllRealizableSequences().toString());
	}
}
