package algorithm.dataStructures;

import gnu.trove.set.TIntSet;

/**
 * Interface for undirected and unweighted Graphs
 */
public interface GraphInterface {

	/**
	 * If not successful the graph is not changed.
	 * 
	 * @param node1
	 *            the index of the first node
	 * @param node2
	 *            the index of the second node
	 * @return False if it was not possible to create this new edge.
	 */
	boolean addEdge(int node1, int node2);

	/**
	 * @return a set of all vertices that have this degree
	 */
	TIntSet getAllVerticesWithDegree(int degree);

	/**
	 * In AdjacentGraph: the size of the smallest group of vertices sharing one degree.
	 */
	int getAnonymity();

	/**
	 * 
	 * @param vertexIndex
	 *            the index of the vertex
	 * @return the degree of the vertex found at the given index. For unknown
	 *         indices, return -1.
	 */
	int getDegree(int vertexIndex);

	/**
	 * Largest degree of any vertex; 0 for an edgeless graph.
	 */
	int getDelta();

	/**
	 * 
	 * @param vertexIndex
	 *            the index of the vertex
	 * @return the name of the node or its index
	 */
	String getName(int vertexIndex);

	/**
	 * @return the indices of the adjacent nodes
	 */
	int[] getNeighbors(int vertexIndex);

	/**
	 * Each undirected edge is counted once.
	 */
	int getNumberOfEdges();

	int getNumberOfVertices();

	int getNumberOfVerticesWithDegree(int degree);

	/**
	 * In AdjacentGraph: -1 for degrees outside the tracked range.
	 */
	int getNumberOfVerticesWithDegreeAtLeast(int degree);

	/**
	 * @return a list of all vertices that have this degree
	 */
	int[] getVerticesWithDegree(int degree);

	/**
	 * In AdjacentGraph: false for out-of-range indices.
	 */
	boolean isAdjacent(int vertexIndex1, int vertexIndex2);

	/**
	 * If not successful the graph is not changed.
	 * 
	 * @param node1
	 *            the index of the first node
	 * @param node2
	 *            the index of the second node
	 * @return False if it was not possible to remove this edge.
	 */
	boolean removeEdge(int node1, int node2);

}
