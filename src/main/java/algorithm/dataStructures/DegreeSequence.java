/*
 * Static helpers for degree sequences held in arrays whose real entries start at index 1. They
 * build such a sequence from a graph, read its anonymity and maximum, and sort int or Vertex
 * arrays.
 */
package algorithm.dataStructures;

import java.util.Arrays;
import java.util.Comparator;

public class DegreeSequence {

	/**
	 * Returns the degree sequence of the graph sorted ascending; the degrees of
	 * the vertices are found from index 1 on.
	 * 
	 * @param graph
	 */
	public static int[] calcDegreeSequence(GraphInterface graph) {
		int[] degreeSequence = new int[graph.getNumberOfVertices() + 1];

		for (int i = 0; i < graph.getNumberOfVertices(); i++) {
			degreeSequence[i] = graph.getDegree(i);
		}

		// The extra slot at index n stays 0, and because degrees are non-negative it sorts to
		// index 0, leaving the vertex degrees in 1..n.
		sortSequenceByDegree(degreeSequence);

		return degreeSequence;
	}

	public static int getAnonymity(int[] degSeq) {
		int anonymity = Integer.MAX_VALUE;
		int gap = 0;
		// Expects sorted input, and each pass measures one run of equal values. For [x,1,1,2] the
		// runs are 2 and 1, so the result is 1; with no entries the result is Integer.MAX_VALUE.
		for (int i = 1; i < degSeq.length; i += gap) {

			gap = 0;
			for (int j = i; j < degSeq.length; j++) {
				gap++;
				if (degSeq[i] != degSeq[j]) {
					gap = j - i;
					anonymity = Math.min(anonymity, gap);
					break;
				}
			}

			anonymity = Math.min(gap, anonymity);
		}

		return anonymity;
	}

	public static int getDelta(int[] degSeq) {
		int maxDegree = Integer.MIN_VALUE;

		for (int i = 1; i < degSeq.length; i++) {
			maxDegree = Math.max(maxDegree, degSeq[i]);
		}

		return maxDegree;
	}

	public static void sortSequenceByDegree(int[] nodeSeq) {
		Arrays.sort(nodeSeq);
	}

	public static void sortSequenceByDegree(final Vertex[] nodeSeq) {
		// Index 0 is left in place; only entries 1..end are reordered.
		Arrays.sort(nodeSeq, 1, nodeSeq.length, new Comparator<Vertex>() {

			@Override
			public int compare(Vertex o1, Vertex o2) {
				return o1.getDegree() - o2.getDegree();
			}

		});
	}

	public static void sortSequenceByIndex(final Vertex[] nodeSeq) {
		Arrays.sort(nodeSeq, 1, nodeSeq.length, new Comparator<Vertex>() {

			@Override
			public int compare(Vertex o1, Vertex o2) {
				return o1.getPosition() - o2.getPosition();
			}

		});
	}
}
