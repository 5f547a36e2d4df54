/*
 * Runs DegreeAnonymizer on the star K1,3 with k = 2, both without a graph and with the star
 * itself, each with and without data reduction. The exact Liu-Terzi optimum of 2 is not
 * realizable, so every run must return the single graphic sequence {2,2,3,3} at cost 4. The test
 * also reads search counters from the solution iterator the anonymizer last used.
 */
package algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import algorithm.dataStructures.AdjacentGraph;
import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.DegreeSequence;
import algorithm.dataStructures.GraphInterface;
import benchmarks.MainCLIAnonymizerAndAlternativeRealizer;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

public class SolutionDegreeIteratorTest {

	/**
	 * Star K1,3, k=2: the sequence-only optimum {1,1,3,3} (cost 2) is not graphic, so the answer is
	 * the cost-wasted {2,2,3,3} at cost 4; with the graph the hope test runs first.
	 */
	@Test
	public void realizableOptimumOfTheStar() {
		// Sets the shared static log level before any anonymizer is built.
		MainCLIAnonymizerAndAlternativeRealizer.logLevel = 0;
		List<TIntSet> sets = new ArrayList<TIntSet>();
		for (int i = 0; i < 4; i++) {
			sets.add(new TIntHashSet());
		}
		for (int i = 1; i < 4; i++) {
			sets.get(0).add(i);
			sets.get(i).add(0);
		}
		GraphInterface star = new AdjacentGraph(sets);
		// The star's degrees are one 3 and three 1s.
		CompactDegreeSequence init = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(star), true);
		assertEquals(2, new LiuTerziDegreeAnonymizer(init, 2).getMinSolSize());
		// A null graph runs in sequence-only mode, where no hope tests are counted.
		for (GraphInterface g : new GraphInterface[] { null, star }) {
			for (boolean dataReduction : new boolean[] { false, true }) {
				DegreeAnonymizer anonymizer = new DegreeAnonymizer(g, init, 2, true, dataReduction);
				Set<CompactDegreeSequence> solutions = anonymizer.getAllkAnonRealSequences();
				assertEquals(1, solutions.size());
				CompactDegreeSequence s = solutions.iterator().next();
				assertTrue(s.isRealizable() && s.difference(init).isRealizable());
				// Index is degree and value is count: two vertices of degree 2 and two of degree
				// 3.
				assertEquals(2, s.get(2));
				assertEquals(2, s.get(3));
				SolutionDegreeIterator it = anonymizer.getLastSolutionDegreeIterator();
				// Raising {3,1,1,1} to {3,3,2,2} adds 0+2+1+1 = 4.
				assertEquals(4, s.difference(init).getTotalDegreeSum());
				assertEquals(4, it.getCurrentUpperbound());
				assertTrue(it.getNumberOfRecConsideredInstances() > 0);
				// hope tests at cost 3 (the hope test rejects it) and 4 (succeeds)
				assertEquals(g == null ? 0 : 2, it.getNoOfAEGHopeTests());
				assertEquals(g == null ? 0 : 1.0, it.getHopeTestSuccessRate(), 1e-9);
			}
		}
	}
}
