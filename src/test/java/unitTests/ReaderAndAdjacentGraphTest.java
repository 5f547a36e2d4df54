package unitTests;

import algorithm.dataStructures.GraphInterface;

import java.util.Random;

import org.junit.Assert;
import org.junit.Test;

import reader.GraphReader;

/**
 * This is the test of the graph class. 
 */
public class ReaderAndAdjacentGraphTest {

	/**
	 * Test the graph by building a graph, delete and add some edges and do several
	 * tests with the results of the graph methods
	 */
	@Test
	public void testgraph() {

		// Build an adjacent graph from a file
		GraphReader reader1 = new GraphReader("graphs/10thDimacs/coAuthorsDBLP.graph");
		// The path is relative to the working directory the test runs from.
		GraphInterface graph = reader1.readGraphFile();

		// Numbers of vertices and edges to compare after every test
		int numberOfVertices = graph.getNumberOfVertices();
		int numberOfEdges = graph.getNumberOfEdges();

		boolean succ;

		// Try to add an edge that exists, the first vertices in COAuthorsDBLP are
		// connected
		succ = graph.addEdge(0, 1);
		// Test existence and that no edge changed
		Assert.assertTrue(!succ);
		// A rejected addEdge must leave both counts unchanged.
		Assert.assertTrue(numberOfVertices == graph.getNumberOfVertices());
		Assert.assertTrue(numberOfEdges == graph.getNumberOfEdges());

		// Test existence using isAdjacent
		Assert.assertTrue(graph.isAdjacent(299066, 119234));

		// Try to add an edge between a vertex and itself
		// Test there is no self loop
		succ = graph.addEdge(10000, 10000);
		// Test existence and that no edge changed
		Assert.assertTrue(!succ);
		Assert.assertTrue(numberOfVertices == graph.getNumberOfVertices());
		Assert.assertTrue(numberOfEdges == graph.getNumberOfEdges());
		// Test existence
		Assert.assertTrue(!graph.isAdjacent(10000, 10000));

		// Try to remove an edge that doesn't exist, the first vertices in this
		// vertices are unconnected
		succ = graph.removeEdge(299066, 119235);
		// Test existence and that no edge changed
		Assert.assertTrue(!succ);
		Assert.assertTrue(numberOfEdges == graph.getNumberOfEdges());

		// Try to remove an edge that exists
		graph.removeEdge(299066, 119234);
		// Test existence, that one edge was removed
		Assert.assertTrue(numberOfEdges - 1 == graph.getNumberOfEdges());
		// Add another edge, so the number of edges is the starting one again
		graph.addEdge(299066, 119235);
		// One removal and one addition leave the edge count at its starting value.
		Assert.assertTrue(numberOfEdges == graph.getNumberOfEdges());

		// Take a vertex v with the highest degree and test if adjacency works
		// Get some vertex with degree delta from the graph
		int delta = graph.getDelta();
		// Any vertex of maximum degree may be returned; which one depends on the iteration order
		// of the returned collection.
		int highestDegVertex = graph.getAllVerticesWithDegree(graph.getDelta()).iterator().next();
		Assert.assertTrue(graph.getDegree(highestDegVertex) == delta);
		// Add an edge to vertex zero (that does not have degree delta)
		graph.addEdge(highestDegVertex, 0);
		// These four checks rely on highestDegVertex being the only vertex of degree delta in this
		// file, and on vertex 0 not already being its neighbour.
		Assert.assertTrue(graph.getDelta() == delta + 1);
		Assert.assertTrue(graph.getNumberOfVerticesWithDegree(delta) == 0);
		Assert.assertTrue(graph.getNumberOfVerticesWithDegree(delta + 1) == 1);
		Assert.assertTrue(graph.getNumberOfVerticesWithDegreeAtLeast(delta) == 1);
		// Every vertex has at least degree 0.
		Assert.assertTrue(graph.getNumberOfVerticesWithDegreeAtLeast(0) == graph.getNumberOfVertices());

		// Test that all neighbors of v know v
		// First we need the neighbors, so we take highest deg vertex v and check if its
		// number of neighbors equals its degree
		Assert.assertTrue(graph.getNeighbors(highestDegVertex).length == graph.getDelta());

		// Then check if all neighbors of v know v
		for (int neighbor : graph.getNeighbors(highestDegVertex)) {
			// Checks that adjacency is symmetric: v must appear in each neighbour's list.
			boolean okay = false;
			for (int x : graph.getNeighbors(neighbor)) {
				if (x == highestDegVertex) {
					okay = true;
					break;
				}
			}
			Assert.assertTrue(okay);
		}

		// Test adding random edges
		int sumOfAddedEdges = 0;
		int noOfEdges = graph.getNumberOfEdges();
		Random r = new Random();
		// addEdge rejects self loops and existing edges (as checked above), so only successful
		// additions are counted.
		for (int i = 0; i < 10000; i++) {
			int vertexIndex1 = r.nextInt(graph.getNumberOfVertices());
			int vertexIndex2 = r.nextInt(graph.getNumberOfVertices());
			succ = graph.addEdge(vertexIndex1, vertexIndex2);
			if (succ)
				sumOfAddedEdges++;

		}

		// Test if edges were added
		Assert.assertEquals(sumOfAddedEdges + noOfEdges, graph.getNumberOfEdges());

		// Test deleting random edges
		int sumOfRemovedEdges = 0;
		noOfEdges = graph.getNumberOfEdges();
		for (int i = 0; i < 10000; i++) {
			// Get random vertex
			int vertexIndex1 = r.nextInt(graph.getNumberOfVertices());
			// Get neighbors
			int amountOfNeighbors = graph.getDegree(vertexIndex1);
			// An isolated vertex is skipped; r.nextInt(0) would throw IllegalArgumentException.
			if (amountOfNeighbors != 0) {
				// Get a random neighbor of vertex1
				int vertexIndex2 = graph.getNeighbors(vertexIndex1)[r.nextInt(amountOfNeighbors)];

				// Delete the edge
				succ = graph.removeEdge(vertexIndex1, vertexIndex2);
				// The neighbour is taken from the current adjacency, so this removal has to
				// succeed.
				Assert.assertTrue(succ);

				sumOfRemovedEdges++;
			}
		}
		System.out.println(sumOfRemovedEdges);
		// Test if the edges were removed
		Assert.assertEquals(noOfEdges - sumOfRemovedEdges, graph.getNumberOfEdges());

	}

	/**
	 * Test if the adjacent list graph representation is read correctly from a list
	 * representation file.
	 */
	@Test
	public void testReader() {
		GraphReader reader1 = new GraphReader("graphs/10thDimacs/coAuthorsCiteseer.graph");
		GraphInterface graph = reader1.readGraphFile();

		Assert.assertTrue(graph != null);
		// The expected sizes belong to these exact files; replacing a file changes every value
		// below it.
		Assert.assertTrue(graph.getNumberOfVertices() == 227320);
		Assert.assertTrue(graph.getNumberOfEdges() == 814134);
		Assert.assertTrue(graph.getDelta() == 1372);

		reader1 = new GraphReader("graphs/10thDimacs/coAuthorsDBLP.graph");
		graph = reader1.readGraphFile();

		Assert.assertTrue(graph != null);
		Assert.assertTrue(graph.getNumberOfVertices() == 299067);
		Assert.assertTrue(graph.getNumberOfEdges() == 977676);
		Assert.assertTrue(graph.getDelta() == 336);

		reader1 = new GraphReader("graphs/10thDimacs/coPapersCiteseer.graph");
		graph = reader1.readGraphFile();

		Assert.assertTrue(graph != null);
		Assert.assertTrue(graph.getNumberOfVertices() == 434102);
		Assert.assertTrue(graph.getNumberOfEdges() == 16036720);
		Assert.assertTrue(graph.getDelta() == 1188);

		reader1 = new GraphReader("graphs/stanford/as-caida20071105.txt");
		graph = reader1.readGraphFile();

		// No maximum degree is checked for this file.
		Assert.assertTrue(graph != null);
		Assert.assertTrue(graph.getNumberOfVertices() == 26475);
		Assert.assertTrue(graph.getNumberOfEdges() == 53381);

		reader1 = new GraphReader("graphs/stanford/facebook_combined.txt");
		graph = reader1.readGraphFile();

		Assert.assertTrue(graph != null);
		Assert.assertTrue(graph.getNumberOfVertices() == 4039);
		Assert.assertTrue(graph.getNumberOfEdges() == 88234);
		Assert.assertTrue(graph.getDelta() == 1045);
	}

}
