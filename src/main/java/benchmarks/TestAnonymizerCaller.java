/*
 * Runs one k-anonymization experiment on a thread and records the result in the shared logger. run
 * calls applyTest, which computes the graph's degree sequence, builds a DegreeAnonymizer and
 * collects all its candidate solution sequences. applyTest then tries to realize them one by one
 * until a realization cost equals the first solution's size. The result is kept as a three-state
 * int. writeLogging is called by the joining thread, even when the run did not finish, and reads
 * that int together with the public anonymizer fields.
 */
package benchmarks;

import algorithm.DegreeAnonymizer;
import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.DegreeSequence;
import algorithm.dataStructures.GraphInterface;
import algorithm.graphRealizer.CannotRealize;
import algorithm.graphRealizer.GraphRealizer;

import dataStructures.IntTupel;
import dataStructures.Store;

import java.util.Set;

import progOpt.MainMoreSophisticatedUpperBoundHeuristic;

/**
 * thread to analyze the k-anonymization process (including the get
 * all realizable k-anonymized degree sequence part and the
 * graph realization)
 */
public class TestAnonymizerCaller extends Thread {

	/** log key for the number of solutions tested for realizability */
	public final static String LogKey_TEST_SOL_FOR_REALIZABLE 
				= "#testSolForRealizable";

	

	/**
	 * Stays null until applyTest builds it, so writeLogging checks it before reading costs.
	 */
	public DegreeAnonymizer anonymizer;
	
	private final boolean applyDataReduction;
	
	/**
	 * Stays -1 until run returns; a thread that is still running, or that threw, is therefore
	 * logged as "aborted".
	 */
	private int foundRealizableSolution = -1; //-1 abort, 0 not realizable, 1 realizable

	private final GraphInterface g;
	
	private final int k;
	
	/**
	 * Incremented once per solution tried, including ones that raise CannotRealize.
	 */
	public int testedToRealizeSolutions=0;
	
	
	public TestAnonymizerCaller(GraphInterface graph, int k, boolean applyDR) {
		this.g = graph;
		this.k = k;
		this.applyDataReduction = applyDR;
	}
	
	boolean applyTest(boolean applyDataReduction, GraphInterface graph, int k) {
		
		
		boolean verbose = false;
		// A 60-second limit passed to the heuristic parameters that the anonymizer setup uses.
		int maxTime = 60;
		
		LogStringBuilder.getLogger().startTime();
		CompactDegreeSequence initialDegreeSequence = new CompactDegreeSequence(
				DegreeSequence.calcDegreeSequence(graph)
				,true);
		LogStringBuilder.getLogger().addTimeEntry("timeToComputeDegreeSequence");
		MainMoreSophisticatedUpperBoundHeuristic.setOptimizedParametersForMoreSophisticatedUpperBound(maxTime, verbose);
		
		anonymizer = new DegreeAnonymizer(graph, initialDegreeSequence, k,true,applyDataReduction);
		LogStringBuilder.getLogger().addTimeEntry("timeToIniDegreeAnonymizer");
		Set<CompactDegreeSequence> solutions = anonymizer.getAllkAnonRealSequences();

		
		LogStringBuilder.getLogger().addTimeEntry("timeToGetAllKAnonRealSequences");
		
		int numberOfSolutions = solutions.size();
		
		LogStringBuilder.getLogger().addEntry("numberOfSolutions",numberOfSolutions);
		
		
		// Requires at least one solution; an empty set makes next throw NoSuchElementException.
		// The first element's difference from the input sequence, summed, becomes the target size.
		int degreeAnon2 = solutions.iterator().next().difference(initialDegreeSequence).getTotalDegreeSum();
		
		LogStringBuilder.getLogger().addEntry("solutionSize", degreeAnon2);
		
		LogStringBuilder.getLogger().addEntry("hopeforSuccussRate", 
				anonymizer.getLastSolutionDegreeIterator().getHopeTestSuccessRate());
		
		LogStringBuilder.getLogger().addEntry("totalgetNoOfAEGHopeTests", 
				anonymizer.getLastSolutionDegreeIterator().getNoOfAEGHopeTests());

		//apply graph realization and start time
		LogStringBuilder.getLogger().startTime();

		boolean foundRealizableSolution = false;

		for (CompactDegreeSequence sol : solutions) {

			// CannotRealize only skips this solution, and the counter is already incremented.
			try {
				testedToRealizeSolutions++;
				Store<Integer, Iterable<IntTupel>> realization = GraphRealizer.isRealizable(graph, initialDegreeSequence, sol
						, k
						);
				
					// A realization counts only if its cost equals the first solution's size;
					// otherwise the loop tries the next solution.
					if (realization.getS1() == degreeAnon2) {
						foundRealizableSolution = true;
						break;					
					}

			} catch (CannotRealize e) {
				
				
			}

		}
		
		LogStringBuilder.getLogger().addTimeEntry("timeForGraphRealizing");
		
		return foundRealizableSolution;
	}

	
	@Override
	public void run() {
		boolean foundRealizableSolution = applyTest(applyDataReduction, g, k);
		// 1 means realizable, 0 means not; the field stays -1 if applyTest never returns.
		this.foundRealizableSolution = (foundRealizableSolution ? 1 : 0);
	}

	/**
	 * Maps 1 to "true", 0 to "false" and -1 to "aborted". lastExaminedCost is logged including
	 * preprocessCost, e.g. 7 and 3 give 10.
	 */
	public void writeLogging() {
		LogStringBuilder.getLogger().addEntry("realizable", 
				(foundRealizableSolution == 1 ? "true" : (foundRealizableSolution == 0 ? "false": "aborted"))
				);
		LogStringBuilder.getLogger().addEntry(LogKey_TEST_SOL_FOR_REALIZABLE,testedToRealizeSolutions);	
		
		if (anonymizer != null) {
			LogStringBuilder.getLogger().addEntry("lastExaminedCost", 
					anonymizer.lastExaminedCost + anonymizer.preprocessCost);
			LogStringBuilder.getLogger().addEntry("preprocessCost", 
					anonymizer.preprocessCost);
			LogStringBuilder.getLogger().addEntry("lastUpperBoundInSolutionIterator", 
					anonymizer.solutionDegreeIterator.getCurrentUpperbound());
		}
	}
	
	
}
