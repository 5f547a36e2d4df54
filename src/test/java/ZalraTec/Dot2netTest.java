/*
 * Writes a small DOT call graph at the fixed path dot2net.main reads, runs it and reads the .net
 * file it writes next to the input back as a directed graph. Only the three arrow lines become
 * arcs, including the self call run -> run.
 */
package ZalraTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import VelbeVan.Tools;
import VelbeVan.ToolsTestFiles;
import edu.uci.ics.jung.graph.Graph;

public class Dot2netTest {
	@Test
	public void fourTokenLinesBecomeArcs() throws Exception {
		ToolsTestFiles f = new ToolsTestFiles();
		try {
			f.write("ZalraTec/callgraph_with_recurs2.dot", "digraph G {\nnode [shape=box];\n\"main\" -> \"parse\" [style=solid];\n"
					+ "\"main\" -> \"run\" [style=solid];\n\"run\" -> \"run\" [style=dashed];\n}\n");
			// The output is registered first, so clean() deletes it before the input and its
			// directory.
			String out = f.out("ZalraTec/callgraph_with_recurs2.net").getPath();
			dot2net.main(new String[0]);
			Graph<String, Integer> g = Tools.readDNet(out);
			assertEquals(new HashSet<String>(Arrays.asList("main", "parse", "run")), new HashSet<String>(g.getVertices()));
			assertEquals(3, g.getEdgeCount());
			assertNotNull(g.findEdge("main", "parse"));
			assertNotNull(g.findEdge("main", "run"));
			assertNotNull(g.findEdge("run", "run"));
		} finally {
			f.clean();
		}
	}
}
