package algorithm;

import java.util.BitSet;
import java.util.Set;

import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.GraphInterface;

public class SolutionDegreeIterator {

	public SolutionDegreeIterator(GraphInterface graph, BitSet[][] table, CompactDegreeSequence original,
			CompactDegreeSequence sequence, int k, boolean findRealizable, boolean noDataReduction,
			int solutionsStoredInCostWaster) {
	}

	private static UnsupportedOperationException todo() {
		return new UnsupportedOperationException("SolutionDegreeIterator: filled by the degree anonymizer issue (#3)");
	}

	public Set<CompactDegreeSequence> getAllRealizableSequences(int c) { throw todo(); }
	public long getNumberOfRecConsideredInstances() { throw todo(); }
	public double getHopeTestSuccessRate() { throw todo(); }
	public int getNoOfAEGHopeTests() { throw todo(); }
	public int getCurrentUpperbound() { throw todo(); }
}
