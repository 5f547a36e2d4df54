/*
 * Checks the Tools Pajek reader and writer, cycle detection and graph copying, using JUNG graphs
 * with String vertices and Integer edge ids. fill numbers edges 1, 2, … by pair position, and
 * edges() turns a graph into an id-to-endpoints map. Comparing these maps checks both the ids and
 * the ends that each graph keeps.
 */
package VelbeVan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import edu.uci.ics.jung.graph.util.EdgeType;

public class ToolsTest {
	/** Edge id to "u-v" (undirected, ends sorted) or "u>v". */
	private static Map<Integer, String> edges(Graph<String, Integer> g) {
		Map<Integer, String> m = new TreeMap<Integer, String>();
		for (Integer e : g.getEdges()) {
			// Undirected ends are put in sorted order so that a-b and b-a give the same key.
			String a = g.getEndpoints(e).getFirst(), b = g.getEndpoints(e).getSecond();
			if (g.getEdgeType(e) == EdgeType.DIRECTED) m.put(e, a + ">" + b);
			else m.put(e, (a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a));
		}
		return m;
	}

	private static Graph<String, Integer> fill(Graph<String, Integer> g, String... ends) {
		// Each pair of ends becomes one edge, with ids 1, 2, 3 in order.
		for (int i = 0; i < ends.length; i += 2) g.addEdge(i / 2 + 1, ends[i], ends[i + 1]);
		return g;
	}

	@Test
	public void writeThenReadGivesSameGraph() throws Exception {
		File f = File.createTempFile("toolsRoundTrip", ".net");
		try {
			// Covers a vertex name containing a space, a self loop d-d and, on the next line, an
			// isolated vertex.
			Graph<String, Integer> g = fill(new UndirectedSparseGraph<String, Integer>(), "a b", "c", "c", "d", "d", "d", "a b", "e");
			g.addVertex("lonely");
			Tools.writeNet(g, f.getPath());
			Graph<String, Integer> r = Tools.readNet(f.getPath());
			assertEquals(new HashSet<String>(g.getVertices()), new HashSet<String>(r.getVertices()));
			assertEquals(edges(g), edges(r));
			// Opposite arcs x>y and y>x plus the loop y>y must all survive the directed round
			// trip.
			Graph<String, Integer> d = fill(new DirectedSparseGraph<String, Integer>(), "x", "y", "y", "x", "y", "y", "z", "x");
			Tools.writeDNet(d, f.getPath());
			r = Tools.readDNet(f.getPath());
			assertEquals(new HashSet<String>(d.getVertices()), new HashSet<String>(r.getVertices()));
			assertEquals(edges(d), edges(r));
		} finally {
			f.delete();
		}
	}

	@Test
	public void readsPajekLines() throws Exception {
		File f = File.createTempFile("toolsRead", ".net");
		try {
			// Extra fields after a label and the arc weight 1.5 are ignored. Unlabelled vertices 2
			// and 4 become v2 and v4.
			Files.write(f.toPath(), ("*Vertices 4\n1 \"a\" 0.1 0.2 box\n2\n3 \"c\"\n*Arcs\n1 2 1.5\n*Edges\n2 3\n3 4\n").getBytes());
			Graph<String, Integer> d = Tools.readDNet(f.getPath());
			assertEquals(new HashSet<String>(Arrays.asList("a", "v2", "c", "v4")), new HashSet<String>(d.getVertices()));
			Map<Integer, String> want = new TreeMap<Integer, String>();
			// readDNet turns each *Edges line into two arcs, u>v and then v>u, numbered after the
			// *Arcs entries.
			String[] arcs = { "a>v2", "v2>c", "c>v2", "c>v4", "v4>c" };
			for (int i = 0; i < arcs.length; i++) want.put(i + 1, arcs[i]);
			assertEquals(want, edges(d));
			want.clear();
			want.put(1, "a-v2");
			want.put(2, "c-v2");
			want.put(3, "c-v4");
			// readNet reads arcs and edges alike as single undirected edges, numbered 1 to 3.
			assertEquals(want, edges(Tools.readNet(f.getPath())));
		} finally {
			f.delete();
		}
		// Both readers must fail on a missing file with a RuntimeException whose message names the
		// path.
		for (boolean directed : new boolean[] { false, true })
			try {
				if (directed) Tools.readDNet("noSuchToolsFile.net");
				else Tools.readNet("noSuchToolsFile.net");
				fail();
			} catch (RuntimeException e) {
				assertTrue(e.getMessage().contains("noSuchToolsFile.net"));
			}
	}

	@Test
	public void isAcyclicFindsDirectedCycles() {
		// A diamond is acyclic; a triangle and a self loop both count as cycles.
		assertTrue(Tools.isAcyclic(fill(new DirectedSparseGraph<String, Integer>(), "a", "b", "a", "c", "b", "d", "c", "d")));
		assertFalse(Tools.isAcyclic(fill(new DirectedSparseGraph<String, Integer>(), "a", "b", "b", "c", "c", "a", "c", "d")));
		assertFalse(Tools.isAcyclic(fill(new DirectedSparseGraph<String, Integer>(), "a", "b", "b", "b")));
	}

	@Test
	public void copiesAndRemoval() {
		Graph<String, Integer> d = fill(new DirectedSparseGraph<String, Integer>(), "a", "b", "b", "c", "c", "a");
		d.addVertex("e");
		Graph<String, Integer> c = Tools.copyDGraph(d);
		assertEquals(new HashSet<String>(d.getVertices()), new HashSet<String>(c.getVertices()));
		assertEquals(edges(d), edges(c));
		Tools.removeAllVertices(c, Arrays.asList("b", "e"));
		assertEquals(new HashSet<String>(Arrays.asList("a", "c")), new HashSet<String>(c.getVertices()));
		// Deleting b and e from the copy drops every edge touching b and keeps c>a with its id 3.
		assertEquals("{3=c>a}", edges(c).toString());
		assertTrue(Tools.isAcyclic(c));
		// The original still has 4 vertices and 3 edges, so the copy holds separate structure.
		assertEquals(4, d.getVertexCount());
		assertEquals(3, d.getEdgeCount());
		Graph<String, Integer> u = Tools.copyGraph(d);
		// copyGraph keeps the edge ids and turns c>a into the undirected a-c.
		assertEquals("{1=a-b, 2=b-c, 3=a-c}", edges(u).toString());
		assertEquals(4, u.getVertexCount());
	}
}
