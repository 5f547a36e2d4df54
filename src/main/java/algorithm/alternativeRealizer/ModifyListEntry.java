/*
 * Holds one vertex's pending degree raise: the vertex, its starting degree, the raise still needed
 * and a fixed flag, which makes the common-neighbor exchange in ModifyList skip the entry.
 */
package algorithm.alternativeRealizer;

public class ModifyListEntry implements Cloneable {
	private int degreeDifference;
	private final boolean fixed;
	private final int node;
	private final int originalDegree;
	
	public ModifyListEntry(int node, int originalDegree, int degreeDifference, boolean fixed) {
		this.originalDegree = originalDegree;
		this.node = node;
		this.degreeDifference = degreeDifference;
		this.fixed = fixed;
	}
	
	@Override
	public ModifyListEntry clone(){
		return new ModifyListEntry(node,originalDegree,degreeDifference,fixed);
	}
	
	public int getDegreeDifference() {
		return degreeDifference;
	}
	
	public int getNode(){
		return node;
	}
	
	public boolean isFixed(){
		return fixed;
	}

	/**
	 * Each added edge lowers both endpoints' entries by 1; any nonzero value left ends
	 * construction as failed.
	 */
	public void reduceDegreeDifference(int i) {
		this.degreeDifference-=i;
	}

	@Override
	public String toString(){
		return "Node: "+node+", raise: "+degreeDifference;
	}
}
