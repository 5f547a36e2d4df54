/*
 * Undirected JGraphT graph that can also list the neighbours of one vertex.
 */
package dataStructures.graph;

import org.jgrapht.UndirectedGraph;

public interface ExtendedUndirectedGraph<V, E> extends UndirectedGraph<V, E> {

	Iterable<V> getNeighbors(V v);
}
