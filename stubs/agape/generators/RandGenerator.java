package agape.generators;

import java.util.HashSet;

import org.apache.commons.collections15.Factory;

import edu.uci.ics.jung.algorithms.generators.random.BarabasiAlbertGenerator;
import edu.uci.ics.jung.graph.Graph;

/**
 * Stand-in for the agape graph library, which no registry serves: hands on to JUNG's
 * Barabasi-Albert generator.
 */
public class RandGenerator {

	public static <V, E> Graph<V, E> generateBarabasiAlbertGraph(Factory<Graph<V, E>> graphFactory,
			Factory<V> vertexFactory, Factory<E> edgeFactory, int initVertices, int edgesToAttach, int steps) {
		BarabasiAlbertGenerator<V, E> generator = new BarabasiAlbertGenerator<V, E>(graphFactory, vertexFactory,
				edgeFactory, initVertices, edgesToAttach, new HashSet<V>());
		generator.evolveGraph(steps);
		return generator.create();
	}
}
