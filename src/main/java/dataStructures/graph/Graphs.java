/*
 * Writes an undirected graph as a GraphViz DOT file, labelling each vertex with its color and
 * weight. Vertices are sorted by natural order and grouped into rank blocks by VCounter weight,
 * followed by one line per edge.
 */
package dataStructures.graph;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import org.jgrapht.UndirectedGraph;

public final class Graphs {

	public static <V, E> void writeGraphVizModel(UndirectedGraph<V, E> graph, String filePath,
			GraphColoring<V, E> coloring) throws IOException {
		FileWriter writer;
		writer = new FileWriter(new File(filePath));

		writer.write("graph G {\n");
		writer.write("ranksep =1.0;\n");
		// TreeSet requires comparable vertices, and every vertex is cast to VCounter.
		Set<V> vertexSet = new TreeSet<V>(graph.vertexSet());
		int rank = -1;
		boolean first = true;
		for (V v : vertexSet) {
			// A block is opened each time the weight changes, so equal weights must be adjacent in
			// the sorted order.
			if (rank != ((VCounter) v).getWeight()) {
				rank = ((VCounter) v).getWeight();
				if (!first) {
					writer.write("}\n");
				} else {
					first = false;
				}
				// Weight 0 forms the source rank; every other weight forms a same-rank block.
				if (rank == 0) {
					writer.write("{rank=source; ");
				} else {
					writer.write("{rank=same; ");
				}
			}
			writer.write(v.toString() + "[label=\"" + coloring.getColor(v) + "_" + ((VCounter) v).getWeight()
					+ "\"]");
		}

		writer.write("}\n");

		for (E edge : graph.edgeSet()) {
			writer.write(graph.getEdgeSource(edge) + " -- " + graph.getEdgeTarget(edge) + ";\n");
		}

		writer.write("}");
		writer.close();
	}
}
