/*
 * Runs GraphDraw.main on a Pajek file at the fixed path it reads. It checks the printed vertex and
 * edge counts, then finds the window the call opened and checks that it shows all five vertices,
 * including the isolated e.
 */
package ZalraTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;

import org.junit.Test;

import VelbeVan.ToolsTestFiles;
import edu.uci.ics.jung.visualization.VisualizationViewer;

public class GraphDrawTest {
	@Test
	public void showsGraphInVisibleWindow() throws Exception {
		ToolsTestFiles f = new ToolsTestFiles();
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		JFrame frame = null;
		try {
			f.write("GenGraphs/dER/dERgraph_n40p0.02.net", "*Vertices 5\n1 \"a\"\n2 \"b\"\n3 \"c\"\n4 \"d\"\n5 \"e\"\n*Arcs\n1 2\n2 3\n4 1\n");
			// Autoflush makes sure the size lines are in the buffer before they are checked.
			System.setOut(new PrintStream(buf, true));
			GraphDraw.main(new String[0]);
			System.setOut(old);
			assertTrue(buf.toString().contains("V size: 5"));
			assertTrue(buf.toString().contains("E size: 3"));
			for (Frame fr : Frame.getFrames())
				if (fr instanceof JFrame && fr.isDisplayable()) frame = (JFrame) fr;
			assertTrue(frame != null && frame.isVisible());
			Component c = frame.getContentPane().getComponent(0);
			assertTrue(c instanceof VisualizationViewer);
			assertEquals(5, ((VisualizationViewer<?, ?>) c).getGraphLayout().getGraph().getVertexCount());
		} finally {
			System.setOut(old);
			if (frame != null) frame.dispose(); // dispose sends no WINDOW_CLOSING, so EXIT_ON_CLOSE stays unused
			f.clean();
		}
	}
}
