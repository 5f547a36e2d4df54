/*
 * JGraphT simple graph, so loops and parallel edges are refused; its edge factory wraps both
 * endpoints in an Edge, and neighbours come from JGraphT's Graphs helper.
 */
package dataStructures.graph;

import org.jgrapht.Graphs;
import org.jgrapht.graph.SimpleGraph;

/**
 * Simple undirected graph with {@link Edge} edges.
 */
public class ExtendedSimpleGraphAjazenzList<V> extends SimpleGraph<V, Edge<V>> implements
		ExtendedUndirectedGraph<V, Edge<V>> {

	private static final long serialVersionUID = 1L;

	public ExtendedSimpleGraphAjazenzList() {
		super((source, target) -> new Edge<V>(source, target));
	}

	@Override
	public Iterable<V> getNeighbors(V v) {
		return Graphs.neighborListOf(this, v);
	}
}
