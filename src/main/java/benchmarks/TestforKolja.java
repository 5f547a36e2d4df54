/*
 * Builds small undirected test graphs as lists of int sets, indexed by vertex, and wraps them in
 * AdjacentGraph. main takes the first graph and, for each k from 1 to 24, prints the halved
 * minimum solution size from DegreeAnonymizer next to the size of the FKDA result.
 */
package benchmarks;

import algorithm.DegreeAnonymizer;
import algorithm.dataStructures.AdjacentGraph;
import algorithm.dataStructures.GraphInterface;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.List;

public class TestforKolja {
	/**
	 * Adds the edge in both directions so the adjacency stays symmetric; both vertices must be
	 * below the list size, or List.get throws IndexOutOfBoundsException.
	 */
	public static void addEdge(List<TIntSet> adjacentList, int a, int b) {
		adjacentList.get(a).add(b);
		adjacentList.get(b).add(a);
	}
	
	
	public static GraphInterface getGraph() {
		 List<TIntSet> adjacentList = new ArrayList<TIntSet>();
		// Creates 27 sets for vertices 0 to 26; vertex 0 gets no edges and stays isolated.
		for (int i = 0; i <= 26; i++) {
			adjacentList.add(new TIntHashSet());
		}
		
		for(int i= 1; i <= 9; i++) {
			addEdge(adjacentList, i, 26);
		} 
		
		for(int i= 10; i <= 13; i++) {
			addEdge(adjacentList, i, 24);
		} 
		
		for(int i= 14; i <= 17; i++) {
			addEdge(adjacentList, i, 25);
		} 
		
		// Triangle 18-19-20, each corner joined to one of 21, 22, 23, which also link to 24 and
		// 25, giving those hubs degree 7.
		addEdge(adjacentList, 18, 19);
		addEdge(adjacentList, 18, 20);
		addEdge(adjacentList, 19, 20);
		addEdge(adjacentList, 18, 21);
		addEdge(adjacentList, 19, 22);
		addEdge(adjacentList, 20, 23);
		addEdge(adjacentList, 21, 23);
		addEdge(adjacentList, 22, 23);
		
		addEdge(adjacentList, 21, 24);
		addEdge(adjacentList, 21, 25);
		addEdge(adjacentList, 22, 24);
		addEdge(adjacentList, 22, 25);
		addEdge(adjacentList, 23, 24);
		addEdge(adjacentList, 23, 25);
		
		return new AdjacentGraph(adjacentList);
	}
	
	public static GraphInterface getGraph2() {
		 List<TIntSet> adjacentList = new ArrayList<TIntSet>();
		// The loop runs three times, so the vertices are 0 to 2 and vertex 0 stays isolated.
		for (int i = 1; i <= 3; i++) {
			adjacentList.add(new TIntHashSet());
		}
		
		addEdge(adjacentList, 1, 2);

		
		return new AdjacentGraph(adjacentList);
	}
	
	public static GraphInterface getGraph3() {
		List<TIntSet> adjacentList = new ArrayList<TIntSet>();
		// Vertices 0 to 7 with four edges; vertex 3 has degree 2 and 0 stays isolated.
		for (int i = 0; i <= 7; i++) {
			adjacentList.add(new TIntHashSet());
		}

		addEdge(adjacentList, 2, 6);
		addEdge(adjacentList, 3, 7);
		addEdge(adjacentList, 3, 4);
		addEdge(adjacentList, 1, 5);

		return new AdjacentGraph(adjacentList);
	}
	
	public static void main(String[] args) {
		GraphInterface graph = getGraph();
		FKDA fkda = new FKDA ();

		for (int k = 1; k < 25; k++) {
			System.out.println("k: " + k);
			int minSolutionToAnonymizeNumbers = new DegreeAnonymizer(graph, k).getSizeOfMinimumSolution();
			// Integer division, so an odd value rounds down; for example, 7 becomes 3.
			minSolutionToAnonymizeNumbers /= 2;
			System.out.println("min solution: " + minSolutionToAnonymizeNumbers);
			int res = fkda.fkda(graph, k, FKDA.Heuristic.RANDOM).size();
			System.out.println("fdka solution: " + res);
			// Reports only the k where the FKDA result is strictly smaller than the halved
			// minimum.
			if (minSolutionToAnonymizeNumbers > res)
				System.out.println("bei k: " + k + " fkda kleinere loesung");
			System.out.println("-------");
		}
	}

}
