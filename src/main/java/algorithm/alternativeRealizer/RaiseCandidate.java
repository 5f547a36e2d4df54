package algorithm.alternativeRealizer;

/**
 * A vertex that may be raised, with the weight ModifyList sorts the candidates by.
 */
public class RaiseCandidate {

	private final int node;
	private final int weight;

	public RaiseCandidate(int node, int weight) {
		this.node = node;
		this.weight = weight;
	}

	public int getNode() {
		return node;
	}

	public int getWeight() {
		return weight;
	}
}
