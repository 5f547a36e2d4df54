package algorithm;

import java.util.Set;

import algorithm.dataStructures.CompactDegreeSequence;

public class LiuTerziDegreeAnonymizer {

	public LiuTerziDegreeAnonymizer(CompactDegreeSequence seq, int k) {
	}

	private static UnsupportedOperationException todo() {
		return new UnsupportedOperationException("LiuTerziDegreeAnonymizer: filled by the degree anonymizer issue (#3)");
	}

	public int getMinSolSize() { throw todo(); }
	public int getMinAnonCosts(int i, int t) { throw todo(); }
	public Set<CompactDegreeSequence> getMinimumSolutions() { throw todo(); }
}
