/*
 * Checked exception signalling that no edge could be found for a vertex; it keeps the realizer and
 * vertex, while the degree appears only in the message.
 */
package algorithm.graphRealizer;

public class CannotRealize extends Exception {

    private final GraphRealizer graphRealizer;
    final int vertex;

    public CannotRealize() {
        this(null, -1, -1);
    }

    public CannotRealize(final GraphRealizer graphRealizer, final int vertex,
            final int deg) {
        super("cannot find edge for vertex " + vertex + " (deg:" + deg + ")");
        this.graphRealizer = graphRealizer;
        this.vertex = vertex;
    }

}
