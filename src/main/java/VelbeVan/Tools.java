/*
 * Reads and writes graphs with String vertices and Integer edge ids in the Pajek .net format,
 * copies a graph into a fresh undirected or directed sparse graph, and tests a directed graph for
 * cycles. read fills an id-to-label array from the *Vertices section, and edge lines map their ids
 * to labels through name. write numbers vertices 1..n as it prints them and then lists edges by
 * those numbers. Both turn an IOException into an UncheckedIOException.
 */
package VelbeVan;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import edu.uci.ics.jung.graph.util.Pair;

/**
 * Static helpers on JUNG graphs: Pajek .net files, copies, acyclicity.
 */
public class Tools {

	public static Graph<String, Integer> readNet(String path) {
		return read(path, new UndirectedSparseGraph<String, Integer>(), false);
	}

	public static Graph<String, Integer> readDNet(String path) {
		return read(path, new DirectedSparseGraph<String, Integer>(), true);
	}

	/**
	 * Reads a Pajek file into g: "*Vertices n", lines id "label" (no label: "v"+id, further columns
	 * ignored), then "*Edges" / "*Arcs" lines u v [weight]. Edge ids run 1..m in reading order; in a
	 * directed graph an *Edges line gives both arcs.
	 */
	private static Graph<String, Integer> read(String path, Graph<String, Integer> g, boolean directed) {
		// Length 1 makes an edge section with no *Vertices header before it map every id to "v"+id
		// through name.
		String[] names = new String[1];
		String section = "";
		int m = 0;
		try (BufferedReader in = new BufferedReader(new FileReader(path))) {
			for (String line; (line = in.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("%")) continue;
				String[] t = line.split("\\s+");
				if (line.startsWith("*")) {
					section = t[0].toLowerCase();
					// Sized n+1 so ids 1..n index the array directly; slot 0 stays unused.
					if (section.equals("*vertices")) names = new String[Integer.parseInt(t[1]) + 1];
				} else if (section.equals("*vertices")) {
					int i = Integer.parseInt(t[0]), q = line.indexOf('"'), r = line.indexOf('"', q + 1);
					// A quoted label runs to the closing quote, or to the line end if there is
					// none, so it may hold spaces: `3 "a b" 0.1` gives "a b", `3 x` gives "x", and
					// `3` gives "v3".
					String label = q >= 0 ? line.substring(q + 1, r < 0 ? line.length() : r) : t.length > 1 ? t[1] : "v" + i;
					names[i] = label;
					g.addVertex(label);
				} else if (section.equals("*edges") || section.equals("*arcs")) {
					String a = name(names, t[0]), b = name(names, t[1]);
					// m grows only when addEdge accepts the edge, so after a rejected line the id
					// m+1 is used again and ids stay 1..m without gaps.
					if (g.addEdge(m + 1, a, b)) m++;
					// In a directed graph the *Edges line "2 5" gives arcs 2→5 and 5→2 with
					// consecutive ids.
					if (directed && section.equals("*edges") && g.addEdge(m + 1, b, a)) m++;
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read graph file " + path, e);
		}
		// Declared ids that had no line become isolated vertices labelled "v"+id; listed labels
		// are already in the graph.
		for (int i = 1; i < names.length; i++)
			g.addVertex(name(names, "" + i));
		return g;
	}

	private static String name(String[] names, String id) {
		int i = Integer.parseInt(id);
		// Ids past the declared count, or without a vertex line, fall back to "v"+id, the same
		// labels the final loop of read gives.
		return i < names.length && names[i] != null ? names[i] : "v" + i;
	}

	public static void writeNet(Graph<String, Integer> g, String path) {
		write(g, path, "*Edges");
	}

	public static void writeDNet(Graph<String, Integer> g, String path) {
		write(g, path, "*Arcs");
	}

	/** Vertices are numbered 1..n in iteration order, edges written in ascending id order. */
	private static void write(Graph<String, Integer> g, String path, String section) {
		try (PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(path)))) {
			Map<String, Integer> id = new HashMap<String, Integer>();
			out.println("*Vertices " + g.getVertexCount());
			for (String v : g.getVertices()) {
				id.put(v, id.size() + 1);
				out.println(id.size() + " \"" + v + "\"");
			}
			out.println(section);
			List<Integer> edges = new ArrayList<Integer>(g.getEdges());
			// Edges print in ascending id order, not in the graph's iteration order.
			Collections.sort(edges);
			for (Integer e : edges) {
				Pair<String> p = g.getEndpoints(e);
				out.println(id.get(p.getFirst()) + " " + id.get(p.getSecond()));
			}
			// PrintWriter never throws IOException itself, so checkError is what sends a failed
			// write to the catch below.
			if (out.checkError()) throw new IOException("write error");
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot write graph file " + path, e);
		}
	}

	public static <V, E> Graph<V, E> copyGraph(Graph<V, E> g) {
		return copy(g, new UndirectedSparseGraph<V, E>());
	}

	public static <V, E> Graph<V, E> copyDGraph(Graph<V, E> g) {
		return copy(g, new DirectedSparseGraph<V, E>());
	}

	private static <V, E> Graph<V, E> copy(Graph<V, E> g, Graph<V, E> c) {
		for (V v : g.getVertices())
			c.addVertex(v);
		for (E e : g.getEdges()) {
			Pair<V> p = g.getEndpoints(e);
			// The target's type sets direction: in a DirectedSparseGraph the first endpoint
			// becomes the source.
			c.addEdge(e, p.getFirst(), p.getSecond());
		}
		return c;
	}

	/** Kahn's algorithm: acyclic when every vertex can be removed as one without incoming edges. */
	public static <V, E> boolean isAcyclic(Graph<V, E> g) {
		Map<V, Integer> in = new HashMap<V, Integer>();
		Deque<V> free = new ArrayDeque<V>();
		for (V v : g.getVertices()) {
			in.put(v, g.getInEdges(v).size());
			if (in.get(v) == 0) free.add(v);
		}
		int removed = 0;
		while (!free.isEmpty()) {
			V v = free.poll();
			// A vertex on a cycle, or reachable only through one, never drops to in-degree zero,
			// so the count falls short of the vertex count exactly when a cycle exists.
			removed++;
			for (E e : g.getOutEdges(v)) {
				V w = g.getOpposite(v, e);
				in.put(w, in.get(w) - 1);
				if (in.get(w) == 0) free.add(w);
			}
		}
		return removed == g.getVertexCount();
	}

	public static <V, E> void removeAllVertices(Graph<V, E> g, Collection<V> vertices) {
		for (V v : vertices)
			g.removeVertex(v);
	}
}
