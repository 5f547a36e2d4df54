/*
 * Builds a subgraph induced from a base graph: each added vertex is joined to its base-graph
 * neighbours that are already present.
 */
package dataStructures.graph;

public class InducedSubGraph <V,E> extends ExtendedSimpleGraphAjazenzList<V> {
	private final ExtendedUndirectedGraph<V,E> baseGraph;
	public InducedSubGraph(ExtendedUndirectedGraph<V, E> baseGraph) {
		this.baseGraph = baseGraph;
	}	
	@Override
	public boolean addVertex(V v) {
		boolean added = super.addVertex(v);
		// Added vertices are linked in either order, so every base edge between present vertices
		// appears.
		for (V n :baseGraph.getNeighbors(v)) {
			if(containsVertex(n))
				addEdge(v, n);
		}
		return added;
	}
}
