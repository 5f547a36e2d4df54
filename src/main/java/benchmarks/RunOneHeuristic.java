/*
 * Computes one upper bound for a graph and k on its own thread, with the heuristic chosen by mode,
 * and writes the value to the shared logger. The benchmark loops start it and join with a timeout,
 * so its entry appears only if it finishes in time. The log keys match
 * RunAllUpperBoundHeuristics.getHeuristicLogField.
 */
package benchmarks;

import algorithm.UpperBound;
import algorithm.dataStructures.GraphInterface;

import progOpt.MainFastUpperBoundHeuristic;
import progOpt.MainMoreSophisticatedUpperBoundHeuristic;

public class RunOneHeuristic extends Thread {

	/**
	 * The fields are final and set before start, so run sees them.
	 */
	private final GraphInterface graph;
	private final int k;
	private final RunAllUpperBoundHeuristics.heuristic mode;
	
	public RunOneHeuristic(GraphInterface graph, int k,RunAllUpperBoundHeuristics.heuristic mode) {
		this.graph = graph;
		this.k = k;
		this.mode = mode;
	}
	
	@Override
	public void run() {
		LogStringBuilder.getLogger().startTime();

		boolean verbose = false;

		// The 300 passed to the setters and bound calls matches the callers' 300000 ms join limit.
		int maxTime = 300;
		
		// If mode matches no branch, for example when it is null, only the timer is started and
		// nothing is logged.
		if (mode == RunAllUpperBoundHeuristics.heuristic.CLUSTERING) {
			LogStringBuilder.getLogger().addEntry("clusteringHeuristic", 
					UpperBound.getClusteringHeuristicUpperBound(k, graph),true); 
			
		} else if (mode == RunAllUpperBoundHeuristics.heuristic.FAST) {
		
			MainFastUpperBoundHeuristic.setOptimizedParametersForFastUpperBound(maxTime, verbose);
			
			LogStringBuilder.getLogger().addEntry("fastUpperboundHeuristic", 
					UpperBound.getFastUpperBoundForKAnonAndRealizable(graph, k,maxTime), true); 
		} else if (mode == RunAllUpperBoundHeuristics.heuristic.LTBASED) {
			
					
			// LTBASED and SOPHISTICATED use the same parameter setter; they differ only in which
			// UpperBound method is called, and each logs the first component of the returned pair.
			MainMoreSophisticatedUpperBoundHeuristic.setOptimizedParametersForMoreSophisticatedUpperBound(maxTime, verbose);
			
			
			LogStringBuilder.getLogger().addEntry("semiSophUpperboundHeuristic",
					UpperBound.getSophisticatedUpperBoundForKAnonAndRealizable(graph, k, maxTime).getS1(),
					true);
		} else if (mode == RunAllUpperBoundHeuristics.heuristic.SOPHISTICATED) {
			
					
					MainMoreSophisticatedUpperBoundHeuristic.setOptimizedParametersForMoreSophisticatedUpperBound(maxTime, verbose);
					
					
					LogStringBuilder.getLogger().addEntry("sophUpperboundHeuristic",
							UpperBound.getMoreSophisticatedUpperBoundForKAnonAndRealizable(graph, k, maxTime).getS1(),
							true);
		}
		
	}
}
