/*
 * Benchmarks every graph file in the chosen directories for every k value, running all upper-bound
 * heuristics and then the degree anonymizer. Each run gets one log row, printed to the console and
 * appended to logFile.log. k is the outer loop, so each graph is read again for every k. Each
 * heuristic and the anonymizer runs on its own thread with a 300000 ms (five-minute) limit, and a
 * thread still alive after that is stopped. All results pass through the shared LogStringBuilder
 * singleton, which is cleared, filled, printed and cleared again for each row.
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

public class PubliMain {
	
	public static void main(String[] args) throws FileNotFoundException, IOException {
		
		// Turns off assertions for classes the system class loader initializes after this call;
		// classes already loaded keep their setting.
		ClassLoader.getSystemClassLoader().setDefaultAssertionStatus(false);
		
		//shut down normal logging
		MainCLIAnonymizerAndAlternativeRealizer.logLevel =0;
		DegreeAnonymizer.logDR = 0;
		GraphRealizer.log = 0;
		
		String[] paths = {"graphs/10thDimacs/",
				"graphs/webdata/"};

		int[] kValues = 
		{2,3,4,5,7,9,10,15,20,30,50,100,150,200};
		
		// With no argument only the message is printed, and the run continues on the two default
		// directories.
		if (args.length <1) {
			System.out.println("Please specify the directory containing your graphs");
		} else {
			paths = new String[]{args[0]};
		}
		if (args.length >=2) {
			// A second argument narrows the run to that single k, e.g. "graphs/x/ 5" runs only k =
			// 5; a non-numeric value throws NumberFormatException.
			kValues = new int[] {Integer.parseInt(args[1])};
		}
		
		LogStringBuilder.getLogger().printHeader(System.out);
		
		// The log is opened in append mode, so rows from earlier runs stay and each run adds a new
		// header.
		FileOutputStream fos = new FileOutputStream(new File("logFile.log"),true);
		LogStringBuilder.getLogger().printHeader(fos);
		fos.close();
		
		//run through all graphs
		for (int k : kValues) {
			for (String path : paths) {
				File file = new File(path);
				
				// The path must be an existing directory, since listFiles returns null otherwise.
				File[] files = file.listFiles();
				
				// File compares by pathname, so graphs are processed in a fixed alphabetical
				// order.
				Arrays.sort(files);	

			for (File f : files) {
				
				if (f.isFile() && !f.isHidden()) {

					
					MainCLIAnonymizerAndAlternativeRealizer.timeStamp = System.currentTimeMillis();
					
					// Clearing first keeps entries from the previous row out of this one.
					LogStringBuilder.getLogger().cleanValues();
					
					
					LogStringBuilder.getLogger().startTime();
					String fileName = f.getName();
					GraphReader reader = new GraphReader(f.getPath());
					GraphInterface graph = reader.readGraphFile();
					LogStringBuilder.getLogger().addTimeEntry("timeToLoadGraph");
					
					LogStringBuilder.getLogger().addEntry("file", fileName);
					LogStringBuilder.getLogger().addEntry("n", graph.getNumberOfVertices());
					LogStringBuilder.getLogger().addEntry("m",graph.getNumberOfEdges());
					LogStringBuilder.getLogger().addEntry("maxDeg", graph.getDelta());
					LogStringBuilder.getLogger().addEntry("k", k);
					
					for (RunAllUpperBoundHeuristics.heuristic heur : RunAllUpperBoundHeuristics.heuristic.values()) {
						
						RunOneHeuristic heuristicTester = new RunOneHeuristic(graph,k,heur);
						heuristicTester.start();
						// The five-minute wait; an interrupt of the main thread is swallowed and
						// the check below runs anyway.
						try { heuristicTester.join(300000); }catch (InterruptedException e) {};
						
						if (heuristicTester.isAlive()) {
							LogStringBuilder.getLogger().addEntry(RunAllUpperBoundHeuristics.getHeuristicLogField(heur),
									"aborted");
							heuristicTester.interrupt();
							// interrupt only sets a flag, so stop is what actually ends the
							// overrunning thread.
							heuristicTester.stop();
						}
						System.gc();
					}

					
					// The true flag turns on data reduction in the anonymizer.
					TestAnonymizerCaller s = new TestAnonymizerCaller(graph,k,true);
					

					s.start();

					try { s.join(300000); }catch (InterruptedException e) {};
						
					// This is called before the thread is stopped, so a run still in progress is
					// logged as "aborted".
					s.writeLogging();
						
					if (s.isAlive()) {


						s.interrupt();
						s.stop();
					}
					
					LogStringBuilder.getLogger().printOutput(System.out);

					FileOutputStream out = new FileOutputStream(new File("logFile.log"),true);
					LogStringBuilder.getLogger().printOutput(out);
					out.close();
					

					LogStringBuilder.getLogger().cleanValues();	
					System.gc();
				}
			}		
			
		}
		}	
	}
}
