/*
 * Checks that FastErdosGallai reports zero missing edges whenever the target degree sequence is
 * one that a supergraph of the start graph really has. The first test builds Barabási–Albert
 * graphs and copies their adjacency into two lists of int sets. It grows the second list over four
 * rounds and times FastErdosGallai against ErdosGallaiAdvanced on the start and grown degree
 * sequences, asserting only the fast result. The second test draws small random graphs and asks
 * DegreeAnonymizer for k-anonymous sequences. It then asserts that whenever GreedyGraphConstructor
 * builds a graph, the fast check also returns zero.
 */
package unitTests;

import agape.generators.RandGenerator;
import agape.tutorials.UndirectedGraphFactoryForStringInteger;

import algorithm.DegreeAnonymizer;
import algorithm.ErdosGallaiAdvanced;
import algorithm.ErdosGallaiInterface;
import algorithm.FastErdosGallai;
import algorithm.alternativeRealizer.GreedyGraphConstructor;
import algorithm.dataStructures.AdjacentGraph;
import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.DegreeSequence;
import algorithm.dataStructures.GraphInterface;

import benchmarks.MainCLIAnonymizerAndAlternativeRealizer;

import edu.uci.ics.jung.graph.Graph;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class ErdosGallaiTest {

	@Test
	public void testErdosGallaiOnBarabasiAlbertGraphs() throws Exception {
		// Zeroes the static log level shared with the benchmark CLI; it stays set for any later
		// test in the same JVM.
		MainCLIAnonymizerAndAlternativeRealizer.logLevel = 0;
		int counterAll = 0;
		int errorCounter = 0;
		long time1 = 0, time2 = 0;
		// Wall-clock start used only for the elapsed time printed when n is a multiple of 10.
		long tmpTime2 = System.currentTimeMillis();
		for (int n = 4; n < 400; n += 2) {
			if (n % 10 == 0) {
				System.out.println("n: " + n + "\tEG-time: " + (time1 / 1000.) + "\telapsed time: " + ((System.currentTimeMillis() - tmpTime2) / 1000.));
			}
			// Fewer instances are drawn for larger graphs: n = 4 gives 250, n = 398 gives 2.
			for (int t = 0; t < 1000 / n; t++) {
				counterAll++;
				// Math.ceil of a value in [0, 20) plus 5, so steps is 6..25 except when
				// Math.random returns exactly 0.
				int steps = (int) Math.ceil(Math.random() * 20) + 5;
				// m lies below 0.9n, e.g. n = 10 gives 0..8.
				int m = (int) (Math.random() * 0.90 * n);
				UndirectedGraphFactoryForStringInteger factory = new UndirectedGraphFactoryForStringInteger();

				Graph<String, Integer> barabasiGraph = RandGenerator.generateBarabasiAlbertGraph(factory, factory.vertexFactory,
						factory.edgeFactory, n, m, steps);

				// Maps each JUNG vertex name to a dense index 0..count-1 in iteration order, so
				// the int-set lists can be indexed directly.
				HashMap<String, Integer> vertexNames = new HashMap<String, Integer>();
				List<TIntSet> adjacentList = new ArrayList<TIntSet>();
				// Starts as an identical copy that later rounds grow, while adjacentList keeps the
				// original graph.
				List<TIntSet> adjacentList2 = new ArrayList<TIntSet>();

				int index = 0;
				for (String v : barabasiGraph.getVertices()) {
					vertexNames.put(v, index);
					adjacentList.add(new TIntHashSet());
					adjacentList2.add(new TIntHashSet());
					index++;
				}

				for (String v : barabasiGraph.getVertices()) {

					// Each edge is seen from both ends, but adding to sets is idempotent, so the
					// duplicates change nothing.
					for (String v2 : barabasiGraph.getNeighbors(v)) {
						adjacentList.get(vertexNames.get(v)).add(vertexNames.get(v2));
						adjacentList.get(vertexNames.get(v2)).add(vertexNames.get(v));
						adjacentList2.get(vertexNames.get(v)).add(vertexNames.get(v2));
						adjacentList2.get(vertexNames.get(v2)).add(vertexNames.get(v));
					}

				}

				// The start graph and its degree sequence are built once and reused as the fixed
				// base for every round.
				GraphInterface graph = new AdjacentGraph(adjacentList);
				CompactDegreeSequence initialDegreeSequence = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(graph), true);

				int maxTests = 5;
				// Rounds j = 1..4 add edges to adjacentList2 without resetting it, so each round's
				// target graph contains the previous one. j == 1 adds a clique over a random index
				// range, j == 2 and 3 add random edges, and j == 4 adds a clique over all
				// vertices.
				for (int j = 1; j < maxTests; j++) {
					if (j == 4) {
						for (int i = 0; i < barabasiGraph.getVertexCount(); i++) {
							for (int x = i + 1; x < barabasiGraph.getVertexCount(); x++) {
								adjacentList2.get(i).add(x);
								adjacentList2.get(x).add(i);
							}
						}
					} else if (j == 1) {
						// Both ends fall in 0..n + steps - 1 and are swapped so that pos1 <= pos2.
						int pos1 = (int) (Math.random() * (n + steps));
						int pos2 = (int) (Math.random() * (n + steps));
						if (pos1 > pos2) {
							int tmp = pos1;
							pos1 = pos2;
							pos2 = tmp;
						}

						for (int i = pos1; i <= pos2; i++) {
							for (int x = i + 1; x <= pos2; x++) {
								adjacentList2.get(i).add(x);
								adjacentList2.get(x).add(i);
							}
						}
					} else {
						// Makes (random·n) + steps attempts; self pairs are skipped and pairs
						// already present add nothing, so fewer edges may result.
						for (int noOfAddedEdges = (int) (Math.random() * n) + steps; noOfAddedEdges > 0; noOfAddedEdges--) {
							int v1 = (int) (Math.random() * graph.getNumberOfVertices());
							int v2 = (int) (Math.random() * graph.getNumberOfVertices());
							if (v1 != v2) {
								adjacentList2.get(v1).add(v2);
								adjacentList2.get(v2).add(v1);
							}
						}
					}
					// Rebuilt each round from the cumulative adjacentList2, so its degrees never
					// drop below those of graph.
					GraphInterface graph2 = new AdjacentGraph(adjacentList2);
					CompactDegreeSequence finalDegreeSequence = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(graph2), true);

					int missingEdges;
					int missingEdges2;
					long tmpTime = System.currentTimeMillis();
					// Each timing brackets both construction and the feasibility call.
					ErdosGallaiInterface egInstance1 = (new FastErdosGallai(graph, initialDegreeSequence));
					missingEdges = egInstance1.computeFeasibility(finalDegreeSequence, true);
					time1 += (System.currentTimeMillis() - tmpTime);

					tmpTime = System.currentTimeMillis();
					ErdosGallaiInterface egInstance2 = new ErdosGallaiAdvanced(graph, initialDegreeSequence);
					missingEdges2 = egInstance2.computeFeasibility(finalDegreeSequence, true);
					time2 += (System.currentTimeMillis() - tmpTime);

					// Either checker reporting missing edges is counted and dumped, but only the
					// fast one fails the test below.
					if (missingEdges > 0 || missingEdges2 > 0) {
						errorCounter++;
						System.out.println("Bruno: " + missingEdges + " \t Dario: " + missingEdges2);
						System.out.println(initialDegreeSequence);
						System.out.println(finalDegreeSequence);
						for (int i = 0; i < graph.getNumberOfVertices(); i++) {
							TIntSet set = adjacentList.get(i);
							System.out.println(i + ": " + "\t" + set);
						}
						System.out
								.println("===============================================================================");
						// Repeats the fast call on the same inputs; its return value is discarded.
						egInstance1.computeFeasibility(finalDegreeSequence, true);
					}
					Assert.assertTrue(missingEdges == 0);
				}
			}
		}
		System.out.println("Time1: " + (time1 / 1000.) + "\tTime2: " + (time2 / 1000.) + "\t\t\tInstances tested: "
				+ counterAll + "\t\tInstances failed: " + errorCounter);
	}

	@Test
	public void testIfErdosIsOkWhenBuildingIsOK() {
		MainCLIAnonymizerAndAlternativeRealizer.logLevel = 0;
		int sizeOfGraph = 8;
		int randomIterations = 20000;
		int anonymityIncrease = 2;

		// The condition increments before the body, so the body sees count = 1..20000.
		for (int count = 0; count++ < randomIterations;) {
			Random boolRand = new Random();

			List<TIntSet> adjacentList = new ArrayList<TIntSet>();
			for (int i = 0; i < sizeOfGraph; i++) {
				adjacentList.add(new TIntHashSet());
			}

			// Each unordered pair gets two independent coin flips, and an edge is added if either
			// one succeeds, so each edge appears with probability 3/4.
			for (int i = 0; i < sizeOfGraph; i++) {
				for (int j = 0; j < sizeOfGraph; j++) {
					if (i != j && boolRand.nextBoolean()) {
						adjacentList.get(i).add(j);
						adjacentList.get(j).add(i);
					}
				}
			}

			GraphInterface graph = new AdjacentGraph(adjacentList);
			int initialAnonymity = graph.getAnonymity();

			CompactDegreeSequence init = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(graph), true);
			// The target anonymity is the current anonymity plus 2, capped at the vertex count
			// because it cannot exceed it.
			Set<CompactDegreeSequence> solutions = new DegreeAnonymizer(graph, init, Math.min(initialAnonymity
					+ anonymityIncrease, graph.getNumberOfVertices())).getAllkAnonRealSequences();
			for (CompactDegreeSequence sol : solutions) {
				int fastErdosGallai = new FastErdosGallai(graph, init).computeFeasibility(sol, true);
				boolean bFastErdosGallai = fastErdosGallai == 0;
				boolean bErdosGallaiAdvanced = true;
				// Success means the constructor returned a non-null graph realizing sol from init.
				boolean graphBuildOK = new GreedyGraphConstructor(graph).constructGraph(init, sol, true,
						GreedyGraphConstructor.PROCESSING_STRATEGY_MAXDIFF_FIRST, GreedyGraphConstructor.SELECTION_STRATEGY_LEAST_COMMON_NEIGHBORS) != null;

				if (graphBuildOK && !bFastErdosGallai) {
					System.out.println("Test fails");
					System.out.println("init: " + init);
					System.out.println("sol  :" + sol);
					System.out.println("Graph:");
					for (int i = 0; i < sizeOfGraph; i++) {
						TIntSet set = adjacentList.get(i);
						System.out.println(set);
					}
				}

				// Asserts only one direction: a successful greedy build implies the fast check
				// returns 0, while a failed build leaves the check unconstrained.
				Assert.assertFalse(graphBuildOK && !bFastErdosGallai);
			}
			if (count % 5000 == 0) {
				System.out.println("Durchlauf nr: " + count);
			}
			// randomIterations / 7 = 2857, so the size grows at counts 2857, 5714, …, 19999, going
			// from 8 to 15.
			if (count % (randomIterations / 7) == 0) {
				sizeOfGraph++;
			}
		}
	}

}
