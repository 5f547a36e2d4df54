package unitTests.oldDynProgramming;

import algorithm.DegreeAnonymizer;
import algorithm.dataStructures.CompactDegreeSequence;

/**
 * The dynamic program without data reduction, which the tests compare the data-reduced run with.
 */
public class DegreeAnonymizerOld {

	public static int degreeAnon(CompactDegreeSequence seq, int k) {
		return new DegreeAnonymizer(null, seq, k, true, false).getSizeOfMinimumSolution();
	}
}
