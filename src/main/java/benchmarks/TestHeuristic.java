/*
 * Runs all four upper-bound heuristics one after another on a single thread for a given graph and
 * k. Each result is written to the shared logger under the same keys RunOneHeuristic uses. Unlike
 * RunOneHeuristic, a single join timeout from a caller covers all four together.
 */
package benchmarks;

import algorithm.UpperBound;
import algorithm.dataStructures.GraphInterface;

import progOpt.MainFastUpperBoundHeuristic;
import progOpt.MainMoreSophisticatedUpperBoundHeuristic;

public class TestHeuristic extends Thread {

	private final GraphInterface graph;
	private final int k;
	
	public TestHeuristic(GraphInterface graph, int k) {
		this.graph = graph;
		this.k = k;
	}
	
	@Override
	public void run() {
		// The timer is started once, before all four heuristics, not again for each one.
		LogStringBuilder.getLogger().startTime();
		LogStringBuilder.getLogger().addEntry("clusteringHeuristic", 
				UpperBound.getClusteringHeuristicUpperBound(k, graph),true); 
		
		boolean verbose = false;
		// The 300 is passed both to the parameter setters and to each bound computation.
		int maxTime = 300;
		
		
		////////////// Fast Upperbound Heuristic ///////////
		
		MainFastUpperBoundHeuristic.setOptimizedParametersForFastUpperBound(maxTime, verbose);
		
		LogStringBuilder.getLogger().addEntry("fastUpperboundHeuristic", 
				UpperBound.getFastUpperBoundForKAnonAndRealizable(graph, k,maxTime), true); 


		
		////////////// Semi-Sophisticated Upperbound Heuristic ///////////
				
		MainMoreSophisticatedUpperBoundHeuristic.setOptimizedParametersForMoreSophisticatedUpperBound(maxTime, verbose);
				
		
		// getS1 takes the first component of the returned pair as the bound.
		LogStringBuilder.getLogger().addEntry("semiSophUpperboundHeuristic",
				UpperBound.getSophisticatedUpperBoundForKAnonAndRealizable(graph, k, maxTime).getS1(),
				true);
				
		
		
		////////////// Sophisticated Upperbound Heuristic ///////////
		LogStringBuilder.getLogger().addEntry("sophUpperboundHeuristic",
				UpperBound.getMoreSophisticatedUpperBoundForKAnonAndRealizable(graph, k, maxTime).getS1(),
				true);
		
	}
}
