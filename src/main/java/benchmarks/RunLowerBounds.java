/*
 * Runs TestAnonymizerCaller, with data reduction, on every graph of the chosen directories for
 * each k value, under a time limit given in minutes. Each graph is loaded once, and its load time
 * is reused in all of its k rows. Each graph and k pair gives one row on the console and in
 * lowerBound.log. After the join times out, results are written before the thread is stopped, so
 * an unfinished run still yields a row marked "aborted".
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

/** Simple class which runs the degree anonymizer (with data reduction) on all graphs
 * found in a chosen directory. The first program argument selects the directory:
 * "1", "2", "3" or "synthetic" followed by k and the time limit in minutes. */
public class RunLowerBounds {

	public static void main(String[] args) throws FileNotFoundException, IOException {

		ClassLoader.getSystemClassLoader().setDefaultAssertionStatus(false);
		
		MainCLIAnonymizerAndAlternativeRealizer.logLevel =0;

		DegreeAnonymizer.logDR = 0;

		GraphRealizer.log = 0;
		// The limit is in minutes; the default 60 becomes a join of 3,600,000 ms.
		int timelimit = 60;

		String[] paths = {"graphs/10thDimacs/",
				"graphs/webdata/"};

		int[] kValues = 
		{
			    2,3,4,5,7,9,10,15,20,30,50,100,200
		};
		
		// An unrecognized first argument, or "synthetic" with fewer than three arguments, leaves
		// both default directories and all default k values in place; with no argument only
		// 10thDimacs is used.
		if (args.length>=1) {
			if (args[0].equals("1")) {
				paths = new String[] {"graphs/10thDimacs/"};
			}
			else if (args[0].equals("2")) {
				paths = new String[] {"graphs/stanford/"};
			} else if (args[0].equals("3")) {
				paths = new String[] {"graphs/to_be_checked/"};
			} else if (args[0].equals("synthetic")) {				
				if (args.length>=3) {
					paths = new String[] {"graphs/syntheticKAnon/"};
				// For example "synthetic 5 30" runs only k = 5 with a 30-minute limit, i.e.
				// 1,800,000 ms.
				kValues = new int[] {Integer.parseInt(args[1])};
				timelimit = Integer.parseInt(args[2]);
			
				}
			}
		} else {
			paths = new String[] {"graphs/10thDimacs/"};
		}
			
		LogStringBuilder.getLogger().printHeader(System.out);
		
		FileOutputStream fos = new FileOutputStream(new File("lowerBound.log"),true);
		LogStringBuilder.getLogger().printHeader(fos);
		fos.close();
		
		//run through all graphs
		for (String path : paths) {
			File file = new File(path);
			
			// Each path must be an existing directory, since listFiles returns null otherwise.
			File[] files = file.listFiles();
			
			
			Arrays.sort(files);	
		for (File f : files) {
			
			if (f.isFile() && !f.isHidden()) {

				LogStringBuilder.getLogger().startTime();
				String fileName = f.getName();
				// Relies on each path ending with a separator.
				GraphReader reader = new GraphReader(path + fileName);
				GraphInterface graph = reader.readGraphFile();
				LogStringBuilder.getLogger().addTimeEntry("timeToLoadGraph");

				// Saved because cleanValues at the start of every k row erases it.
				String timeToLoadGraph = LogStringBuilder.getLogger().getEntry("timeToLoadGraph");
				
				
				for (int k : kValues) {
					
					MainCLIAnonymizerAndAlternativeRealizer.timeStamp = System.currentTimeMillis();
					
					LogStringBuilder.getLogger().cleanValues();
					
					LogStringBuilder.getLogger().startTime();
					
					LogStringBuilder.getLogger().addEntry("timeToLoadGraph", timeToLoadGraph);
					
					LogStringBuilder.getLogger().addEntry("file", fileName);
					LogStringBuilder.getLogger().addEntry("n", graph.getNumberOfVertices());
					LogStringBuilder.getLogger().addEntry("m",graph.getNumberOfEdges());
					LogStringBuilder.getLogger().addEntry("maxDeg", graph.getDelta());
					LogStringBuilder.getLogger().addEntry("k", k);
					

					
					TestAnonymizerCaller s = new TestAnonymizerCaller(graph,k,true);
					

					s.start();

					// The product is an int, so timelimit must stay at or below 35791 to avoid
					// overflow; 60 gives 3,600,000 ms.
					try { s.join(60000 * timelimit); }catch (InterruptedException e) {};
						
					// Reads the result while the thread may still be running; an unfinished run
					// keeps -1 and is logged "aborted".
					s.writeLogging();
						
					if (s.isAlive()) {


						s.interrupt();
						// interrupt only sets a flag; stop forces the thread to end.
						s.stop();
					}
					
					LogStringBuilder.getLogger().printOutput(System.out);

					FileOutputStream out = new FileOutputStream(new File("lowerBound.log"),true);
					LogStringBuilder.getLogger().printOutput(out);
					out.close();
					

					// Clearing after the write keeps this row's entries out of the next k.
					LogStringBuilder.getLogger().cleanValues();	
					System.gc();
				}
			}
		}		
		
	    }
	}
}
