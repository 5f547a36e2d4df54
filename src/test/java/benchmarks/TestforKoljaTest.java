/*
 * Captures what TestforKolja.main prints and checks one block per k from 1 to 24. Each block must
 * show an fkda solution no smaller than the minimum solution, and zero exactly when k is 1.
 */
package benchmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestforKoljaTest {

	@Test
	public void printsBothSizesForEachK() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			TestforKolja.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = buf.toString();
		assertFalse(text, text.contains("kleinere"));
		// Each block ends with a dashed separator, so 24 blocks leave a 25th trailing piece.
		String[] blocks = text.split("-------");
		assertEquals(25, blocks.length);
		for (int k = 1; k <= 24; k++) {
			String b = blocks[k - 1];
			assertTrue(b, b.contains("k: " + k + "\n"));
			// (?s) lets .* span newlines, so the whole block collapses to the captured number.
			int min = Integer.parseInt(b.replaceAll("(?s).*min solution: (\\d+).*", "$1"));
			int fkda = Integer.parseInt(b.replaceAll("(?s).*fdka solution: (\\d+).*", "$1"));
			assertTrue(b, fkda >= min && (k == 1) == (fkda == 0));
		}
		// the other fixed graph: vertices 0..7, four edges
		assertEquals(8, TestforKolja.getGraph3().getNumberOfVertices());
		assertEquals(4, TestforKolja.getGraph3().getNumberOfEdges());
	}
}
