/*
 * Runs ExportTLP.main on a Pajek file at the fixed input path it reads and checks the Tulip text
 * in test.tlp. Node lines map each id to its label, and edge lines are then translated through
 * that map. The nodes and edges are therefore compared without depending on which ids the exporter
 * picks.
 */
package VelbeVan;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ExportTLPTest {
	@Test
	public void writesEveryNodeEdgeAndLabel() throws Exception {
		ToolsTestFiles f = new ToolsTestFiles();
		try {
			f.write("GenGraphs/AlbertBPowerLawtest/AlbertBPLgraph_n10000e1.net",
					"*Vertices 3\n1 \"x\"\n2 \"y\"\n3 \"z\"\n*Arcs\n1 2\n2 3\n3 1\n1 3\n");
			File out = f.out("test.tlp");
			ExportTLP.main(new String[0]);
			List<String> tlp = Files.readAllLines(out.toPath());
			assertEquals("(tlp \"2.0\"", tlp.get(0));
			assertEquals("(nodes 1 2 3 )", tlp.get(1));
			Map<String, String> label = new HashMap<String, String>();
			for (String l : tlp)
				if (l.startsWith("(node ")) label.put(l.split(" ")[1], l.split("\"")[1]);
			assertEquals(new HashSet<String>(Arrays.asList("x", "y", "z")), new HashSet<String>(label.values()));
			Set<String> arcs = new HashSet<String>(), ids = new HashSet<String>();
			for (String l : tlp)
				if (l.startsWith("(edge ")) {
					String[] t = l.split(" ");
					ids.add(t[1]);
					// Joining the two end labels turns, for example, the arc 1 2 into "xy".
					arcs.add(label.get(t[2]) + label.get(t[3]));
				}
			assertEquals(new HashSet<String>(Arrays.asList("1", "2", "3", "4")), ids);
			// Both "zx" and "xz" are expected, so the opposite arcs 3 1 and 1 3 must stay separate
			// edges.
			assertEquals(new HashSet<String>(Arrays.asList("xy", "yz", "zx", "xz")), arcs);
		} finally {
			f.clean();
		}
	}
}
