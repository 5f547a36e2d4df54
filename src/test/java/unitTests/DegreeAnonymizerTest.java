/*
 * Cross-checks two degree anonymizers. testDA runs LiuTerziDegreeAnonymizer and DegreeAnonymizer
 * on the same sequence and k, asserts equal minimum cost, and compares degree arrays when each
 * returns a single solution. Inputs come from exhaustive small sequences, random Barabási–Albert
 * graphs and the graph files of a folder. Only the Barabási–Albert driver carries @Test, so JUnit
 * runs it alone, while the other two run only when called. time1 and time2 add up the two
 * anonymizers' runtimes over all testDA calls and are reset by the first two drivers.
 */
package unitTests;

import agape.generators.RandGenerator;
import agape.tutorials.UndirectedGraphFactoryForStringInteger;

import algorithm.DegreeAnonymizer;
import algorithm.LiuTerziDegreeAnonymizer;
import algorithm.dataStructures.AdjacentGraph;
import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.DegreeSequence;
import algorithm.dataStructures.GraphInterface;
import algorithm.graphRealizer.GraphRealizer;

import benchmarks.LogStringBuilder;
import benchmarks.MainCLIAnonymizerAndAlternativeRealizer;

import edu.uci.ics.jung.graph.Graph;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

import reader.GraphReader;

/**
 * 
 * This unit test class runs {@link DegreeAnonymizer} on a set of degree sequences and compares its solution size
 * with the one found by {@link LiuTerziDegreeAnonymizer}.
 *
 */
public class DegreeAnonymizerTest {

	/**
	 * Milliseconds spent in LiuTerziDegreeAnonymizer, summed over testDA calls; time2 holds the
	 * same for DegreeAnonymizer.
	 */
	private long time1;
	private long time2;
	
	private void testDA(int k, CompactDegreeSequence initialDegreeSequence) {
		// Sequences with fewer than k vertices or that are not realizable are passed over without
		// any assertion.
		if(initialDegreeSequence.getTotalNumberOfVertices() >= k && initialDegreeSequence.isRealizable()){
			long time = System.currentTimeMillis();
			LiuTerziDegreeAnonymizer minimumDegreeAnonymizer = new LiuTerziDegreeAnonymizer(initialDegreeSequence, k);
			int degreeAnon = minimumDegreeAnonymizer.getMinSolSize();
			Set<CompactDegreeSequence> sols = minimumDegreeAnonymizer.getMinimumSolutions();
			
			time1 += (System.currentTimeMillis() - time);
			time = System.currentTimeMillis();
			// The DegreeAnonymizer cost is read from its first returned solution as the degree-sum
			// difference to the input.
			Set<CompactDegreeSequence> sols2 = new DegreeAnonymizer(null, initialDegreeSequence, k, false, false).getAllkAnonRealSequences();
			// -1 stays when DegreeAnonymizer returns null or an empty set, so a missing solution
			// shows up as a cost mismatch.
			int degreeAnon2 = -1;
			if(sols2 != null && sols2.size() > 0)
				degreeAnon2 = (sols2.iterator().next().difference(initialDegreeSequence)).getTotalDegreeSum();
			time2 += (System.currentTimeMillis() - time);
			
			if(degreeAnon != degreeAnon2){
				System.err.println("Different Size: k:" + k + "\tSeq: " + initialDegreeSequence);
				System.err.println("degreeAnon1:" + degreeAnon + "\tdegreeAnon2: " + degreeAnon2);
			}
			Assert.assertEquals(degreeAnon, degreeAnon2);
			// With several solutions the first element of each set need not correspond, so arrays
			// are compared only when both sets hold exactly one.
			if(sols.size() == 1 && sols2.size() == 1){
				int[] sol1 = sols.iterator().next().getDegreeCopy();
				int[] sol2 = sols2.iterator().next().getDegreeCopy();
				if(!Arrays.equals(sol1, sol2)){
					System.err.println("Different sols: k:" + k + "\tSeq: " + initialDegreeSequence);
					System.err.println("sols1:" + sols + "\tsols2: " + sols2);
				}
				Assert.assertArrayEquals(sol1, sol2);
			}
		}
	}

	public void testAllSmallSequences(){		
		// Logging is switched off so the output holds only the progress lines.
		MainCLIAnonymizerAndAlternativeRealizer.logLevel = 0;
		time1 = 0;
		time2 = 0;
		int tmp = 0;
		long i = 0;
		long t = System.currentTimeMillis();
		for(int n = 3; n <= 11; n++){
			System.out.println("n=" + n);
			for(int k=2; k <= Math.max(3,n/2); k++){
				System.out.println("\tk:" + k );
				SmallInstanceIterator iter = new SmallInstanceIterator(n, k);
				while(iter.hasNext()){
					int[] next = iter.next();

					if(tmp >= 1000000){
						System.out.println("i: " + i + "\tTime: " + (System.currentTimeMillis() - t)/1000.0 + "s \t NewDA time: " + time1/1000.0 + "s \t OldDA time: " + time2/1000.0);
						tmp = 0;
					}
					i++;
					tmp++;
					// for larger n only a sample of the instances is tested
					if(n < 7 || i % Math.pow(n, k) == 0){
						CompactDegreeSequence initialDegreeSequence = new CompactDegreeSequence(next, false);
						testDA(k, initialDegreeSequence);
					}
				}		
			}
			
		}
		System.out.println("all instance test in " + (System.currentTimeMillis() - t)/1000.0 + "s");
	}

	@Test
	public void testAnonymizerOnBarabasiAlbertGraphs() throws Exception{		
		MainCLIAnonymizerAndAlternativeRealizer.logLevel = 0;

		int counterAll = 0;
		int errorCounter = 0;
		time1  = 0;
		time2 = 0;
		long tmpTime2 = System.currentTimeMillis();
		for(int n = 20; n < 500; n += 2){
			if(n % 20 == 0)
				System.out.println("n: " + n + "\toverall-time: " + (System.currentTimeMillis() - tmpTime2)/1000.0  + "\tNewDA-time: " + time1/1000.0  + "\tOldDA-time: " + time2/1000.0 );
			for(int t = 0; t < 50; t++){
				
				counterAll++;

				int steps = n;
				// m is a random integer from 3 to 9, passed twice to the generator together with n
				// steps.
				int m = 3 + (int) (Math.random() * 7);
				
				UndirectedGraphFactoryForStringInteger factory = new UndirectedGraphFactoryForStringInteger();
				Graph<String, Integer> barabasiGraph = RandGenerator.generateBarabasiAlbertGraph(factory, factory.vertexFactory,
						factory.edgeFactory, m, m, steps);
				
				// Vertex names map to indices 0 to size-1 in iteration order, and each neighbor
				// relation is entered in both directions so the adjacency sets given to
				// AdjacentGraph stay symmetric.
				HashMap<String, Integer> vertexNames = new HashMap<>();
				List<TIntSet> adjacentList = new ArrayList<>();
				List<TIntSet> adjacentList2 = new ArrayList<>();
				int index = 0;
				for(String v : barabasiGraph.getVertices()){
					vertexNames.put(v, index);
					adjacentList.add(new TIntHashSet());
					adjacentList2.add(new TIntHashSet());
					index++;
				}
				
				for(String v: barabasiGraph.getVertices()){
					for(String v2 : barabasiGraph.getNeighbors(v)){
						adjacentList.get(vertexNames.get(v)).add(vertexNames.get(v2));
						adjacentList.get(vertexNames.get(v2)).add(vertexNames.get(v));
						adjacentList2.get(vertexNames.get(v)).add(vertexNames.get(v2));
						adjacentList2.get(vertexNames.get(v2)).add(vertexNames.get(v));
					}
				}
				GraphInterface graph = new AdjacentGraph(adjacentList);
				CompactDegreeSequence initialDegreeSequence = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(graph), true);
				
				// Each generated graph is checked for k from 2 to 9.
				for(int k = 2; k < 10; k++){
						
					testDA(k, initialDegreeSequence);
				}
			}
		}
		System.out.println("Time1: " + time1/1000.0 + "\tTime2: " + time2/1000.0  + "\t\t\tInstances tested: " + counterAll + "\t\tInstances failed: " + errorCounter);
	}


	public void testRealWorldSequences() throws IOException{		
		MainCLIAnonymizerAndAlternativeRealizer.logLevel = 0;
		DegreeAnonymizer.logDR = 0;
		GraphRealizer.log = 0;

		// Every visible regular file in this folder is read as a graph in name order, after the
		// header is printed to standard output and appended to logFile.log.
		String [] paths = new String[]{"graphs/webdata/"}; 

		int [] kValues = new int[]{2,3,4,5,7,9,10,15,20,30,50,100,150,200};
		
		LogStringBuilder.getLogger().printHeader(System.out);
		

		FileOutputStream outStream = new FileOutputStream(new File("logFile.log"), true);
		LogStringBuilder.getLogger().printHeader(outStream);
		outStream.close();
		
		
		for(String path : paths){
			File folder = new File(path);
			File[] files = folder.listFiles();
			Arrays.sort(files);
			for (final File filePath : files) {
				if(filePath.isFile() && !filePath.isHidden()){

					// The logger is reset and its clock restarted per file, so the load time entry
					// covers reading this file and computing its degree sequence.
					LogStringBuilder.getLogger().cleanValues();
					LogStringBuilder.getLogger().startTime();
					String fileName = filePath.getName();
					
					GraphInterface graph = new GraphReader(path + fileName).readGraphFile();
					CompactDegreeSequence initialDegreeSequence = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(graph), true);
					LogStringBuilder.getLogger().addTimeEntry("timeToLoadGraph");
					
					for(int k : kValues){

						testDA(k, initialDegreeSequence);
					}
				}
			}
		}
	}
	
}
