package algorithm;

import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.GraphInterface;

public class FastErdosGallai implements ErdosGallaiInterface {

	public FastErdosGallai(GraphInterface graph, CompactDegreeSequence init) {
		setGraph(graph, init);
	}

	private static UnsupportedOperationException todo() {
		return new UnsupportedOperationException("FastErdosGallai: filled by the degree anonymizer issue (#3)");
	}

	@Override
	public int computeFeasibility(CompactDegreeSequence parSolution, boolean rollingCost) { throw todo(); }
	@Override
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll, boolean getMaxDiff) { throw todo(); }
	@Override
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll, boolean getMaxDiff,
			boolean checkPartialSolution) { throw todo(); }
	@Override
	public void setGraph(GraphInterface graph, CompactDegreeSequence init) { }
}
