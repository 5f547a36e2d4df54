/*
 * Checks on several benchmark graphs and values of k that the greedy constructor turns each
 * minimum k-anonymous degree sequence into edge insertions that really anonymize the graph. The
 * degree anonymizer first yields all solution sequences, which must share one cost against the
 * initial sequence. Every pairing of four selection strategies and two processing strategies is
 * then run on every solution. A non-null edge map is flattened to a list, inserted into the graph,
 * checked for anonymity and removed again. The same graph object serves all runs, so the removal
 * must restore it before the next one.
 */
package unitTests;

import algorithm.DegreeAnonymizer;
import algorithm.alternativeRealizer.GreedyGraphConstructor;
import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.DegreeSequence;
import algorithm.dataStructures.GraphInterface;

import dataStructures.IntTupel;
import dataStructures.Store;

import gnu.trove.iterator.TIntIterator;
import gnu.trove.set.TIntSet;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

import reader.GraphReader;

/**
 * This class tests {@link GreedyGraphConstructor}.
 * 
 *
 */
public class AlternativeGraphConstructorTest {
	

	
	@Test
	public void test(){
		// Each instance pairs a graph file path with the anonymity level k, and a file may appear
		// with several k values.
		List<Store<String, Integer>> instances = new LinkedList<>();
		
		instances.add(new Store<String, Integer>("graphs/10thDimacs/coAuthorsCiteseer.graph", 2));
		instances.add(new Store<String, Integer>("graphs/10thDimacs/coAuthorsCiteseer.graph", 3));
		instances.add(new Store<String, Integer>("graphs/10thDimacs/coAuthorsDBLP.graph", 2));
		instances.add(new Store<String, Integer>("graphs/10thDimacs/coAuthorsDBLP.graph", 3));
		instances.add(new Store<String, Integer>("graphs/10thDimacs/coAuthorsDBLP.graph", 5));
		instances.add(new Store<String, Integer>("graphs/10thDimacs/coPapersCiteseer.graph", 3));
		instances.add(new Store<String, Integer>("graphs/10thDimacs/coPapersCiteseer.graph", 4));
		instances.add(new Store<String, Integer>("graphs/10thDimacs/coPapersCiteseer.graph", 5));
		instances.add(new Store<String, Integer>("graphs/10thDimacs/coPapersCiteseer.graph", 10));
		instances.add(new Store<String, Integer>("graphs/stanford/facebook_combined.txt", 2));	
		Iterator<Store<String, Integer>> instanceIterator = instances.iterator();
		while(instanceIterator.hasNext()){
			Store<String, Integer> instance = instanceIterator.next();
			String file = instance.getS1();
			Integer k = instance.getS2();
			System.out.println("Testing instance: " + file + "; k: " + k);			
			GraphReader reader1 = new GraphReader(file);
			GraphInterface graph = reader1.readGraphFile();
			int [] initSeq = DegreeSequence.calcDegreeSequence(graph);
			CompactDegreeSequence initSequence = new CompactDegreeSequence(initSeq, true);
			Set<CompactDegreeSequence> solSequences = new DegreeAnonymizer(graph, k).getAllkAnonRealSequences();
			// The first solution's cost is the reference: the total of its per-vertex degree
			// increases over the initial sequence.
			CompactDegreeSequence difference = solSequences.iterator().next().difference(initSequence);
			int cost = difference.getTotalDegreeSum();
			// -1 marks that no solution has been seen yet, so the first one sets solCost and every
			// later one must match it.
			int solCost = -1;
			for(CompactDegreeSequence sol : solSequences){

				if(solCost == -1){
					solCost = sol.difference(initSequence).getTotalDegreeSum();
				}else{
					Assert.assertEquals(solCost, sol.difference(initSequence).getTotalDegreeSum());
				}
			}
			List<Integer> selectionStrategies = new LinkedList<>();
			List<Integer> processingStrategies = new LinkedList<>();
			selectionStrategies.add(1);
			selectionStrategies.add(4);
			selectionStrategies.add(2);
			selectionStrategies.add(3);
			processingStrategies.add(1);
			processingStrategies.add(4);
			for(Integer actualSelectionStrategy : selectionStrategies){
				for(Integer actualProcessingStrategy : processingStrategies){
					for(CompactDegreeSequence solution : solSequences){
						List<IntTupel> edges;
						// A null map means no insertion set was built for this solution, and the
						// run is skipped without any assertion.
						Map<Integer, TIntSet> edgeInsertionSet = new GreedyGraphConstructor(graph).constructGraph(initSequence, solution, true, actualProcessingStrategy, actualSelectionStrategy);
						edges = null;
						if(edgeInsertionSet != null){
							edges = new LinkedList<>();
							Iterator<Map.Entry<Integer, TIntSet>> it = edgeInsertionSet.entrySet().iterator();
							while(it.hasNext()){
								Map.Entry<Integer, TIntSet> u = it.next();
								int vertex = u.getKey();
								TIntIterator neighborIterator = u.getValue().iterator();
								while(neighborIterator.hasNext()){
									int neighbor = neighborIterator.next();
									edges.add(new IntTupel(vertex, neighbor));
								}
							}
						}
						if(edgeInsertionSet != null){
							// Each inserted edge raises two degrees by one, so the degree-sum cost
							// is twice the edge count; a cost of 6 must come back as 3 edges, each
							// listed only once in the map.
							Assert.assertEquals(cost, edges.size() * 2);
							int sumAdd = 0;
							for(IntTupel t : edges){
								boolean succ = graph.addEdge(t.getFirst(), t.getSecond());
								// addEdge returns false for an edge that was not newly added,
								// which makes the count assertion below fail.
								if(succ){
									sumAdd++;
								}
							}
							Assert.assertTrue(k <= graph.getAnonymity());
							Assert.assertEquals(edges.size(), sumAdd);

							// Removing the same edges returns the shared graph to its input state
							// for the next strategy pair and solution, and every removal must
							// succeed.
							int sumRm = 0;
							for(IntTupel t : edges){
								boolean succ = graph.removeEdge(t.getFirst(), t.getSecond());
								if(succ){
									sumRm++;
								}
							}
							Assert.assertEquals(edges.size(), sumRm);

						}
					}
				}
			}
		}
	}
	
	
}
