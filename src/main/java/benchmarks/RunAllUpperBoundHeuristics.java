/*
 * Runs the four upper-bound heuristics and writes one row per graph and k to the console and to
 * upperBound.log. It walks directories, then sorted graph files, then k values. Each graph is
 * loaded once, and its load time is copied into every k row. For each k, each heuristic runs in
 * its own RunOneHeuristic thread with a 300000 ms limit. An overrunning heuristic is logged as
 * "aborted" and stopped. The heuristic enum and getHeuristicLogField are also used by PubliMain
 * and RunOneHeuristic to choose the heuristic and its log column.
 */
package benchmarks;

import algorithm.DegreeAnonymizer;
import algorithm.dataStructures.GraphInterface;
import algorithm.graphRealizer.GraphRealizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import reader.GraphReader;

/** Simple class which runs all upper bound heuristics for k-anonymization on all graphs
 * found in a fixed set of directories and for a fixed set of k values. */
public class RunAllUpperBoundHeuristics {
	
	/**
	 * values() returns the constants in this declared order, so the heuristics always run
	 * clustering, fast, LTBASED, sophisticated.
	 */
	public static enum heuristic {CLUSTERING, FAST, LTBASED, SOPHISTICATED};
	
	/**
	 * Returns the same keys RunOneHeuristic writes results under, so an "aborted" marker lands in
	 * the heuristic's own column; a null argument yields the empty string.
	 */
	public static String getHeuristicLogField(heuristic heur) {
		if (heur==heuristic.CLUSTERING) return "clusteringHeuristic";
		else if(heur == heuristic.FAST) return "fastUpperboundHeuristic";
		else if(heur == heuristic.LTBASED) return "semiSophUpperboundHeuristic";
		else if(heur == heuristic.SOPHISTICATED) return "sophUpperboundHeuristic";
		else return "";
	}

	public static void main(String[] args) throws FileNotFoundException, IOException {
		
		
		//disable assertions
		ClassLoader.getSystemClassLoader().setDefaultAssertionStatus(false);
		
		//shut down normal logging
		MainCLIAnonymizerAndAlternativeRealizer.logLevel =0;
		DegreeAnonymizer.logDR = 0;
		GraphRealizer.log = 0;
		
		String[] paths = {"graphs/10thDimacs/",
				"graphs/webdata/", "graphs/stanford/",
				"graphs/syntheticKAnon/" };

		// The list is not ascending; rows for one graph appear in exactly this k order.
		int[] kValues = 
		{2,3,5,10,15,20,30,50,100,150,200, 4, 7, 9, 25, 40, 75};
		
		//run through all graphs
		LogStringBuilder.getLogger().printHeader(System.out);
		
		FileOutputStream fos = new FileOutputStream(new File("upperBound.log"),true);
		LogStringBuilder.getLogger().printHeader(fos);
		fos.close();
		
		for (String path : paths) {
			File file = new File(path);
			
			// Each path must be an existing directory; listFiles gives null otherwise.
			File[] files = file.listFiles();
			
			
			Arrays.sort(files);	
		for (File f : files) {
			
			if (f.isFile() && !f.isHidden()) {

				LogStringBuilder.getLogger().startTime();
				String fileName = f.getName();
				// Concatenation works only because every path above ends with a separator.
				GraphReader reader = new GraphReader(path + fileName);
				GraphInterface graph = reader.readGraphFile();
				LogStringBuilder.getLogger().addTimeEntry("timeToLoadGraph");

				// The load time is saved here because cleanValues at the start of each k row wipes
				// it; it is re-added right after.
				String timeToLoadGraph = LogStringBuilder.getLogger().getEntry("timeToLoadGraph");
				
				
				for (int k : kValues) {
					
					MainCLIAnonymizerAndAlternativeRealizer.timeStamp = System.currentTimeMillis();
					
					LogStringBuilder.getLogger().cleanValues();
					
					LogStringBuilder.getLogger().startTime();
					
					// Re-adding the saved value gives every k row of the same graph the same load
					// time.
					LogStringBuilder.getLogger().addEntry("timeToLoadGraph", timeToLoadGraph);
					
					LogStringBuilder.getLogger().addEntry("file", fileName);
					LogStringBuilder.getLogger().addEntry("n", graph.getNumberOfVertices());
					LogStringBuilder.getLogger().addEntry("m",graph.getNumberOfEdges());
					LogStringBuilder.getLogger().addEntry("maxDeg", graph.getDelta());
					LogStringBuilder.getLogger().addEntry("k", k);
					
					for (heuristic heur : RunAllUpperBoundHeuristics.heuristic.values()) {
						
						RunOneHeuristic heuristicTester = new RunOneHeuristic(graph,k,heur);
						heuristicTester.start();
						// Waits at most 300000 ms; if the wait is interrupted, the alive check
						// below still decides.
						try { heuristicTester.join(300000); }catch (InterruptedException e) {};
						
						if (heuristicTester.isAlive()) {
							LogStringBuilder.getLogger().addEntry(getHeuristicLogField(heur),
									"aborted");
							heuristicTester.interrupt();
							// interrupt only sets a flag, so stop forces the overrunning thread to
							// end.
							heuristicTester.stop();
						}
						System.gc();
					}
					

					LogStringBuilder.getLogger().printOutput(System.out);

					FileOutputStream out = new FileOutputStream(new File("upperBound.log"),true);
					LogStringBuilder.getLogger().printOutput(out);
					out.close();
					

					// Clears the row after it is written, so nothing carries over into the next k.
					LogStringBuilder.getLogger().cleanValues();	
					System.gc();
				}
			}
		}		
		
	    }
	}
}
