/*
 * Anything that reports a single int weight through getWeight.
 */
package dataStructures.graph;

public interface VCounter {

	int getWeight();
}
