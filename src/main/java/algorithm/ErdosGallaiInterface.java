package algorithm;

import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.GraphInterface;

/**
 * Erdös Gallai feasibility of a solution degree sequence relative to the sequence set by setGraph.
 */
public interface ErdosGallaiInterface {
	
	/**
	 * checks if a given degree sequence is realizable
	 * @param parSolution
	 * @param fixAll
	 * @return the abs. diff which erdös gallai condition misses to be fulfilled,
	 * <=0 if it holds and
	 *          the degree sequence is thus realizable
	 */
	public int computeFeasibility(CompactDegreeSequence parSolution,
			boolean fixAll);
	/**
	 * Extra flags are interpreted by each implementation; the return value keeps the same meaning.
	 */
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll,
			boolean getMaxDiff);
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll,
			boolean getMaxDiff, boolean checkPartialSolution);

	/**
	 * sets the current probed graph, with seed degree sequence
	 * @param graph
	 * @param init
	 */
	public void setGraph(GraphInterface graph, CompactDegreeSequence init);
}
