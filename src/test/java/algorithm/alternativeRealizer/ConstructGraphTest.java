/*
 * Checks that GreedyGraphConstructor returns edges that actually realize a target degree sequence.
 * The first test computes every optimal k-anonymous realizable sequence for a fixed 10-vertex
 * graph with k = 3 and runs each selection and processing code on each sequence. Each time it adds
 * the returned edges to the graph, checks the cost and anonymity, then removes them again so the
 * next case starts from the same graph. The second test builds the edges from a Vertex array and
 * target degrees.
 */
package algorithm.alternativeRealizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import algorithm.DegreeAnonymizer;
import algorithm.dataStructures.AdjacentGraph;
import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.DegreeSequence;
import algorithm.dataStructures.GraphInterface;
import algorithm.dataStructures.Vertex;
import benchmarks.MainCLIAnonymizerAndAlternativeRealizer;
import gnu.trove.TIntCollection;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

public class ConstructGraphTest {

	/** For each strategy pair and each optimal sequence (cost 8) the edges make the graph k-anonymous, at cost 2 x edges. */
	@Test
	public void constructGraphMakesTheGraphKAnonymous() throws Exception {
		MainCLIAnonymizerAndAlternativeRealizer.logLevel = 0;
		int[][] edgeList = { { 0, 1 }, { 1, 2 }, { 0, 3 }, { 2, 4 }, { 0, 5 }, { 3, 6 }, { 2, 7 }, { 0, 8 }, { 1, 9 }, { 3, 9 } };
		List<TIntSet> sets = new ArrayList<TIntSet>();
		for (int i = 0; i < 10; i++) {
			sets.add(new TIntHashSet());
		}
		for (int[] e : edgeList) {
			sets.get(e[0]).add(e[1]);
			sets.get(e[1]).add(e[0]);
		}
		GraphInterface g = new AdjacentGraph(sets);
		int k = 3;
		CompactDegreeSequence init = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(g), true);
		// More than one optimal sequence is required, so the loop covers several distinct targets.
		Set<CompactDegreeSequence> solutions = new DegreeAnonymizer(g, k).getAllkAnonRealSequences();
		assertTrue(solutions.size() > 1);
		for (int selection : new int[] { 1, 2, 3, 4 }) {
			for (int processing : new int[] { 1, 4 }) {
				for (CompactDegreeSequence sol : solutions) {
					Map<Integer, ? extends TIntCollection> added = new GreedyGraphConstructor(g).constructGraph(init, sol,
							true, processing, selection);
					assertNotNull(added);
					int edges = 0;
					for (Map.Entry<Integer, ? extends TIntCollection> e : added.entrySet()) {
						for (int v : e.getValue().toArray()) {
							// addEdge returning true shows that each returned edge is new and not
							// listed twice.
							assertTrue(g.addEdge(e.getKey(), v));
							edges++;
						}
					}
					// Each added edge raises two degrees by one, so the degree-sum difference must
					// be twice the edge count; optimal cost 8 means 4 edges.
					assertEquals(sol.difference(init).getTotalDegreeSum(), 2 * edges);
					assertTrue(g.getAnonymity() >= k);
					// Removes exactly the edges just added, which restores g for the next strategy
					// and sequence.
					for (Map.Entry<Integer, ? extends TIntCollection> e : added.entrySet()) {
						for (int v : e.getValue().toArray()) {
							assertTrue(g.removeEdge(e.getKey(), v));
						}
					}
				}
			}
		}
	}

	/** From a vertex array: the path 1-2-3-4 with both ends raised gets the edge 1-4. */
	@Test
	public void constructGraphFromVertices() {
		List<TIntSet> sets = new ArrayList<TIntSet>();
		for (int i = 0; i < 5; i++)
			sets.add(new TIntHashSet());
		GraphInterface g = new AdjacentGraph(sets);
		for (int v = 1; v < 4; v++)
			g.addEdge(v, v + 1);
		// Slot 0 is null because vertices are numbered 1 to 4 here. The entries match the path
		// degrees 1, 2, 2, 1.
		Vertex[] init = { null, new Vertex(1, 1), new Vertex(2, 2), new Vertex(3, 2), new Vertex(4, 1) };
		// Only the ends 1 and 4 must rise from 1 to 2. They are not adjacent, so the single edge
		// 1-4 is the answer.
		assertEquals("{1={4}}", String.valueOf(new GreedyGraphConstructor(g).constructGraph(init, new int[] { 0, 2, 2, 2, 2 }, false)));
		// After this call g already contains the new edge.
		assertTrue(g.isAdjacent(1, 4));
	}
}
