package VelbeVan;

import java.util.Collection;
import java.util.Set;

import org.apache.commons.collections15.Factory;

import edu.uci.ics.jung.graph.Graph;

public class Algos<V, E> {

	private Factory<E> edgeFactory;
	private Factory<V> vertexFactory;
	private Factory<Graph<V, E>> graphFactory;

	public void setEdgeFactoy(Factory<E> edgeFactory) {
		this.edgeFactory = edgeFactory;
	}

	public void setVertexFactoy(Factory<V> vertexFactory) {
		this.vertexFactory = vertexFactory;
	}

	public void setGraphFactoy(Factory<Graph<V, E>> graphFactory) {
		this.graphFactory = graphFactory;
	}

	private static UnsupportedOperationException todo(int issue) {
		return new UnsupportedOperationException("VelbeVan.Algos: filled by issue #" + issue);
	}

	/** Search steps (recursive calls, separators examined) since initTracker. */
	private long tracker = 0;

	public void initTracker() {
		tracker = 0;
	}

	public long getTracker() {
		return tracker;
	}

	public Set<V> MaximumIndependentSetBruteForce(Graph<V, E> g) { throw todo(6); }
	public Set<V> MaximumIndependentSetMM(Graph<V, E> g, Set<V> chosenSoFar) { throw todo(6); }
	public Set<V> MaximumIndependentSetDegMaX(Graph<V, E> g) { throw todo(6); }
	public Set<V> MaximumIndependentSetFGK(Graph<V, E> g) { throw todo(6); }
	public Set<V> findGreedyCover(Graph<V, E> g) { throw todo(6); }
	public boolean kVertexCoverBruteForce(Graph<V, E> g, int k, Set<V> S) { throw todo(6); }
	public boolean kVertexCoverKernel(Graph<V, E> g, int k, Set<V> S) { throw todo(6); }
	public boolean kVertexCoverDBS(Graph<V, E> g, int k, Set<V> S) { throw todo(6); }
	public boolean kVertexCoverNiedermeier(Graph<V, E> g, int k, Set<V> S) { throw todo(6); }

	public Set<V> MaximumDirectedAcyclicSubset(Graph<V, E> g) { throw todo(7); }
	public Set<V> findGreedyFVS(Graph<V, E> g) { throw todo(7); }
	public Set<Set<V>> getAllMinimalSeparators(Graph<V, E> g) { throw todo(7); }
	public Collection<Set<V>> getABSeparators(Graph<V, E> g, V a, V b) { throw todo(7); }
}
