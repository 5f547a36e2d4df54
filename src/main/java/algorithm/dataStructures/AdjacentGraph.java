/*
 * Keeps an undirected simple graph as a list of neighbour sets, one per vertex index, plus a
 * bucket array that groups vertex indices by their current degree. The constructor counts edges
 * and builds the buckets from the given sets. After that, addEdge and removeEdge keep the edge
 * count and the buckets in step with every successful change, so degree queries read a bucket
 * instead of scanning all vertices. The vertex count is fixed at construction, and optional names
 * map indices to labels.
 */
package algorithm.dataStructures;

import gnu.trove.iterator.TIntIntIterator;
import gnu.trove.map.TIntIntMap;
import gnu.trove.map.hash.TIntIntHashMap;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AdjacentGraph implements Serializable, GraphInterface {

	/**
	 * Half the summed neighbour-set sizes, since each edge appears in both endpoints' sets; kept
	 * current by addEdge and removeEdge.
	 */
	private int amountOfEdges = 0;

	// don't forget to add new set if degree is higher than
	// (degreeSet.length)!!!
	private TIntSet[] degreeSet;

	/**
	 * Neighbour sets indexed by vertex, held as the list that was passed in, so edge changes made
	 * through this class also show in the caller's list.
	 */
	private final List<TIntSet> graphSet;

	private final Map<Integer, String> indexToName;

	private final int noOfVerticesSize;

	public AdjacentGraph(List<TIntSet> graphSet) {
		this(graphSet, null);
	}

	/**
	 * The vertex count is read from the list size once. Every set must be non-null here, because
	 * fillDegreeSet and getDelta read each set's size to size and fill the buckets.
	 */
	public AdjacentGraph(List<TIntSet> graphSet, Map<Integer, String> indexToName) {
		this.noOfVerticesSize = graphSet.size();
		this.graphSet = graphSet;

		this.calculateAmountOfEdges();

		this.fillDegreeSet();

		this.indexToName = indexToName;
	}

	@Override
	public boolean addEdge(int node1, int node2) {

		// Self-loops and out-of-range indices are rejected without touching the graph.
		if (this.isVertexIndexInRange(node1) && this.isVertexIndexInRange(node2) && (node1 != node2)) {

			boolean successful = true;
			int oldDeg1 = this.getDegree(node1);
			int oldDeg2 = this.getDegree(node2);

			successful &= this.graphSet.get(node1).add(node2);
			successful &= this.graphSet.get(node2).add(node1);

			int newDeg1 = this.getDegree(node1);
			int newDeg2 = this.getDegree(node2);

			// Counters and buckets change only when both inserts succeeded; for an edge that
			// already exists both adds return false and nothing else moves.
			if (successful) {
				this.amountOfEdges++;
				this.degreeSet[oldDeg1].remove(node1);
				this.degreeSet[oldDeg2].remove(node2);

				// if index not in range, grow the array by one set
				if ((this.degreeSet.length <= newDeg1) || (this.degreeSet.length <= newDeg2)) {
					// One slot is enough because one edge raises a degree by exactly one: with
					// buckets 0..3, a degree-3 vertex gaining an edge needs only a new bucket 4.
					this.degreeSet = Arrays.copyOf(this.degreeSet, this.degreeSet.length + 1);
					this.degreeSet[this.degreeSet.length - 1] = new TIntHashSet();
				}

				this.degreeSet[newDeg1].add(node1);
				this.degreeSet[newDeg2].add(node2);

			}

			return successful;
		}

		return false;
	}

	/** will only work if the graphSet is set */
	private void calculateAmountOfEdges() {
		this.amountOfEdges = 0;

		if (this.graphSet != null) {
			for (TIntSet adjacentNodes : this.graphSet) {
				if (adjacentNodes != null) {
					this.amountOfEdges += adjacentNodes.size();
				}
			}

			// Each edge is counted from both ends: a triangle has three sets of size 2, sum 6,
			// giving 3 edges.
			this.amountOfEdges /= 2;
		}
	}

	private void fillDegreeSet() {
		// Buckets run from 0 to the current maximum degree, so every vertex's degree is a valid
		// index.
		this.degreeSet = new TIntSet[this.getDelta() + 1];

		for (int i = 0; i < this.degreeSet.length; i++) {
			this.degreeSet[i] = new TIntHashSet();
		}

		for (int i = 0; i < this.graphSet.size(); i++) {
			TIntSet adjacentNodes = this.graphSet.get(i);
			this.degreeSet[adjacentNodes.size()].add(i);
		}
	}

	private TIntSet getAdjacentNodes(int vertexIndex) {

		if (this.isVertexIndexInRange(vertexIndex)) {
			return this.graphSet.get(vertexIndex);
		}

		return null;
	}

	@Override
	public TIntSet getAllVerticesWithDegree(int degree) {

		if ((degree >= 0) && (degree < this.degreeSet.length)) {
			return this.degreeSet[degree];
		}

		return null;
	}

	/**
	 * Counts vertices per degree and returns the smallest count. For example, degrees 1,1,2 give
	 * counts {1:2, 2:1} and the result 1; an empty list yields Integer.MAX_VALUE.
	 */
	@Override
	public int getAnonymity() {

		TIntIntMap anon = new TIntIntHashMap();

		for (TIntSet adjacentNodes : this.graphSet) {
			if (adjacentNodes != null) {
				if (anon.containsKey(adjacentNodes.size())) {
					anon.put(adjacentNodes.size(), anon.get(adjacentNodes.size()) + 1);
				} else {
					anon.put(adjacentNodes.size(), 1);
				}
			}
		}

		int min = Integer.MAX_VALUE;
		TIntIntIterator it = anon.iterator();
		while (it.hasNext()) {
			it.advance();
			if (min > it.value()) {
				min = it.value();
			}
		}

		return min;
	}

	@Override
	public int getDegree(int vertexIndex) {

		if (this.isVertexIndexInRange(vertexIndex)) {
			return this.graphSet.get(vertexIndex).size();
		}

		return -1;
	}

	@Override
	public int getDelta() {
		int delta = 0;

		for (TIntSet adjacentNodes : this.graphSet) {
			delta = Math.max(delta, adjacentNodes.size());
		}

		return delta;
	}

	@Override
	public String getName(int vertexIndex) {

		if (this.isVertexIndexInRange(vertexIndex)) {

			// Without a name map the index itself serves as the name; with one, an index missing
			// from the map gives null.
			if (this.indexToName == null) {
				return String.valueOf(vertexIndex);
			} else {
				return this.indexToName.get(vertexIndex);
			}
		}

		return null;

	}

	@Override
	public int[] getNeighbors(int vertexIndex) {

		if (this.isVertexIndexInRange(vertexIndex)) {
			// Trove's toArray returns a new array, so later edge changes do not show in it.
			return this.getAdjacentNodes(vertexIndex).toArray();
		}

		return null;
	}

	@Override
	public int getNumberOfEdges() {
		return this.amountOfEdges;
	}

	@Override
	public int getNumberOfVertices() {
		return this.noOfVerticesSize;
	}

	@Override
	public int getNumberOfVerticesWithDegree(int degree) {

		if ((degree >= 0) && (degree < this.degreeSet.length)) {
			return this.degreeSet[degree].size();
		}

		return -1;
	}

	@Override
	public int getNumberOfVerticesWithDegreeAtLeast(int degree) {

		// Sums the buckets from this degree up to the highest; a degree beyond the bucket range
		// returns -1 rather than 0.
		if ((degree >= 0) && (degree < this.degreeSet.length)) {
			int sum = 0;
			for (int i = degree; i < this.degreeSet.length; i++) {
				sum += this.degreeSet[i].size();
			}
			return sum;
		}

		return -1;
	}

	@Override
	public int[] getVerticesWithDegree(int degree) {

		if ((degree >= 0) && (degree < this.degreeSet.length)) {
			return this.getAllVerticesWithDegree(degree).toArray();
		}

		return null;
	}

	@Override
	public boolean isAdjacent(int vertexIndex1, int vertexIndex2) {

		if (this.isVertexIndexInRange(vertexIndex1) && this.isVertexIndexInRange(vertexIndex2)) {

			if (!this.graphSet.get(vertexIndex1).contains(vertexIndex2)) {
				return false;
			} else {
				return true;
			}
		}

		return false;
	}

	private boolean isVertexIndexInRange(int vertexIndex) {
		if ((vertexIndex >= 0) && (vertexIndex < this.getNumberOfVertices())) {
			return true;
		}

		return false;
	}

	@Override
	public boolean removeEdge(int node1, int node2) {

		if (this.isVertexIndexInRange(node1) && this.isVertexIndexInRange(node2) && (node1 != node2)) {

			boolean successful = true;
			int oldDeg1 = this.getDegree(node1);
			int oldDeg2 = this.getDegree(node2);

			successful &= this.graphSet.get(node1).remove(node2);
			successful &= this.graphSet.get(node2).remove(node1);

			int newDeg1 = this.getDegree(node1);
			int newDeg2 = this.getDegree(node2);

			// Removal only lowers degrees, so the buckets never need to grow here, and top buckets
			// that become empty stay in the array.
			if (successful) {
				this.amountOfEdges--;
				this.degreeSet[oldDeg1].remove(node1);
				this.degreeSet[oldDeg2].remove(node2);

				this.degreeSet[newDeg1].add(node1);
				this.degreeSet[newDeg2].add(node2);
			}

			return successful;
		}

		return false;

	}

	@Override
	public String toString() {
		return "AdjacentGraph [size=" + this.noOfVerticesSize + ",amountOfEdges=" + this.getNumberOfEdges()
				+ ", degreeSet=" + Arrays.toString(this.degreeSet) + ", edgeSet=" + this.graphSet + "]";
	}
}
