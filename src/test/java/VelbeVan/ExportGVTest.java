/*
 * Runs ExportGV.main on a Pajek file placed at the fixed input path it reads, then checks the
 * Graphviz text it writes to test.gv. Node and arc lines are picked out by their attribute suffix
 * and compared as sets, so their order does not matter.
 */
package VelbeVan;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ExportGVTest {
	@Test
	public void writesEveryVertexAndArc() throws Exception {
		ToolsTestFiles f = new ToolsTestFiles();
		try {
			f.write("GenGraphs/AlbertBPowerLawtest/AlbertBPLgraph_n10000e2.net",
					"*Vertices 4\n1 \"a\"\n2 \"b\"\n3\n4 \"d\"\n*Arcs\n1 2\n2 3\n*Edges\n3 4\n");
			File out = f.out("test.gv");
			ExportGV.main(new String[0]);
			List<String> gv = Files.readAllLines(out.toPath());
			assertEquals("digraph G {", gv.get(0));
			assertEquals("}", gv.get(gv.size() - 1));
			Set<String> arcs = new HashSet<String>(), nodes = new HashSet<String>();
			for (String l : gv) {
				if (l.endsWith(" [color=\"0.649 0.701 0.701\"];")) arcs.add(l.substring(0, l.indexOf(" [")));
				if (l.endsWith(" [color=grey];")) nodes.add(l.substring(0, l.indexOf(" [")));
			}
			assertEquals(new HashSet<String>(Arrays.asList("\"a\" -> \"b\"", "\"b\" -> \"v3\"", "\"v3\" -> \"d\"", "\"d\" -> \"v3\"")), arcs);
			assertEquals(new HashSet<String>(Arrays.asList("\"a\"", "\"b\"", "\"v3\"", "\"d\"")), nodes);
			// Twelve lines are four node lines, four arc lines and exactly four others, among them
			// the opening and closing lines.
			assertEquals(3 + 4 + 4 + 1, gv.size());
		} finally {
			f.clean();
		}
	}
}
