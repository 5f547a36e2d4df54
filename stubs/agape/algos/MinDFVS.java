package agape.algos;

import java.util.Set;

import org.apache.commons.collections15.Factory;

import VelbeVan.Algos;
import edu.uci.ics.jung.graph.Graph;

/**
 * Stand-in for the agape graph library, which no registry serves: hands on to
 * {@link Algos#MaximumDirectedAcyclicSubset}.
 */
public class MinDFVS<V, E> {

	private final Algos<V, E> algos = new Algos<V, E>();

	public MinDFVS(Factory<Graph<V, E>> graphFactory, Factory<E> edgeFactory) {
		algos.setGraphFactory(graphFactory);
		algos.setEdgeFactory(edgeFactory);
	}

	public Set<V> maximumDirectedAcyclicSubset(Graph<V, E> g) {
		return algos.MaximumDirectedAcyclicSubset(g);
	}
}
