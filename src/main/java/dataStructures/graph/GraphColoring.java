/*
 * Reports the int colour given to a vertex.
 */
package dataStructures.graph;

public interface GraphColoring<V, E> {

	int getColor(V v);
}
