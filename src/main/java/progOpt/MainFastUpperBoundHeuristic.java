package progOpt;

import static progOpt.MainMoreSophisticatedUpperBoundHeuristic.set;

import algorithm.UpperBound;

/**
 * Sets the constants of the fast upper bound to their tuned values, then those of the more
 * sophisticated one.
 */
public class MainFastUpperBoundHeuristic {

	public static void setOptimizedParametersForFastUpperBound(int maxTimeInSeconds, boolean verbose) {
		set("FastUpperBound_weightFrac1", UpperBound.FastUpperBound_weightFrac1, 0.4, verbose);
		set("MAGIC_CONSTANT_FOR_COST_LMINUS1", UpperBound.MAGIC_CONSTANT_FOR_COST_LMINUS1, 1.2, verbose);
		set("MAGIC_CONSTANT_FOR_COST_LMINUS1_EMPTY", UpperBound.MAGIC_CONSTANT_FOR_COST_LMINUS1_EMPTY, 0.9, verbose);
		set("MAGIC_UPPERBOUND_HEURISTIC_CONSTANT", UpperBound.MAGIC_UPPERBOUND_HEURISTIC_CONSTANT, 1.1, verbose);
		MainMoreSophisticatedUpperBoundHeuristic.setOptimizedParametersForMoreSophisticatedUpperBound(maxTimeInSeconds,
				verbose);
	}
}
