package benchmarks;

import java.util.Set;

import algorithm.dataStructures.GraphInterface;
import dataStructures.IntTupel;

public class FKDA {

	public enum Heuristic {
		RANDOM, BACKWARD, FORWARD
	}

	public Set<IntTupel> fkda(GraphInterface g, int k, Heuristic h) {
		throw new UnsupportedOperationException("FKDA.fkda: filled by the upper bound heuristics issue (#4)");
	}
}
