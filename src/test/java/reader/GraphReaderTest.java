package reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import algorithm.dataStructures.GraphInterface;

public class GraphReaderTest {

	private static GraphInterface read(String name, String content) throws Exception {
		File f = new File(Files.createTempDirectory("da").toFile(), name);
		try {
			Files.write(f.toPath(), content.getBytes());
			return new GraphReader(f.getPath()).readGraphFile();
		} finally {
			f.delete();
			f.getParentFile().delete();
		}
	}

	/** METIS: comments, an empty line for an isolated vertex, weights skipped by fmt, duplicates collapsed. */
	@Test
	public void readsMetisFiles() throws Exception {
		GraphInterface g = read("a.graph", "% comment\n5 4\n2 3\n1 3 3\n% inside\n1 2 4\n3\n\n");
		assertEquals(5, g.getNumberOfVertices());
		assertEquals(4, g.getNumberOfEdges());
		assertTrue(g.isAdjacent(2, 3) && g.isAdjacent(0, 1));
		assertEquals(0, g.getDegree(4));
		// fmt 11: one vertex weight first, then neighbour/edge-weight pairs
		g = read("b.graph", "3 2 11\n7 2 5 3 9\n8 1 5\n9 1 9\n");
		assertEquals(2, g.getNumberOfEdges());
		assertTrue(g.isAdjacent(0, 1) && g.isAdjacent(0, 2) && !g.isAdjacent(1, 2));
	}

	/** Edge list: comments, duplicate and reversed lines, a self loop; ids numbered by first appearance, kept as names. */
	@Test
	public void readsEdgeLists() throws Exception {
		GraphInterface g = read("c.txt", "# c\n% c\n10 20\n20\t30\n20 10\n10 20\n\n30 30\n40 10\n");
		assertEquals(4, g.getNumberOfVertices());
		assertEquals(3, g.getNumberOfEdges());
		assertEquals("10", g.getName(0));
		assertEquals("40", g.getName(3));
		assertTrue(g.isAdjacent(3, 0) && g.isAdjacent(1, 2));
		assertFalse(g.isAdjacent(2, 2));
	}

	@Test
	public void missingFileGivesUncheckedErrorNamingIt() {
		try {
			new GraphReader("no/such/daGraph.graph").readGraphFile();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("no/such/daGraph.graph"));
		}
	}
}
