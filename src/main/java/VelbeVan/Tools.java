package VelbeVan;

import java.util.Collection;

import edu.uci.ics.jung.graph.Graph;

public class Tools {

	private static UnsupportedOperationException todo() {
		return new UnsupportedOperationException("VelbeVan.Tools: filled by the graph files issue (#5)");
	}

	public static Graph<String, Integer> readNet(String path) { throw todo(); }
	public static Graph<String, Integer> readDNet(String path) { throw todo(); }
	public static void writeNet(Graph<String, Integer> g, String path) { throw todo(); }
	public static void writeDNet(Graph<String, Integer> g, String path) { throw todo(); }
	public static <V, E> Graph<V, E> copyGraph(Graph<V, E> g) { throw todo(); }
	public static <V, E> Graph<V, E> copyDGraph(Graph<V, E> g) { throw todo(); }
	public static <V, E> boolean isAcyclic(Graph<V, E> g) { throw todo(); }
	public static <V, E> void removeAllVertices(Graph<V, E> g, Collection<V> vertices) { throw todo(); }
}
