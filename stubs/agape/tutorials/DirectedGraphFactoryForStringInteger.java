package agape.tutorials;

import org.apache.commons.collections15.Factory;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;

/**
 * Stand-in for the agape graph library, which no registry serves: a factory of new
 * DirectedSparseGraphs with factories for vertex names v1, v2, ... and edge ids 1, 2, ...
 */
public class DirectedGraphFactoryForStringInteger implements Factory<Graph<String, Integer>> {

	public Factory<String> vertexFactory = new Factory<String>() {
		private int c = 0;

		public String create() {
			return "v" + (++c);
		}
	};

	public Factory<Integer> edgeFactory = new Factory<Integer>() {
		private int c = 0;

		public Integer create() {
			return ++c;
		}
	};

	public Graph<String, Integer> create() {
		return new DirectedSparseGraph<String, Integer>();
	}
}
