/*
 * Immutable ordered int pair used as a hash key; (u,v) and (v,u) differ, so callers storing
 * undirected edges must put the smaller index first.
 */
package dataStructures;

/**
 * Ordered pair of two ints; equals and hashCode compare both entries in order.
 */
public class IntTupel {

	private final int first;
	private final int second;

	public IntTupel(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IntTupel))
			return false;
		IntTupel other = (IntTupel) obj;
		return first == other.first && second == other.second;
	}

	@Override
	public int hashCode() {
		// E.g. (1,2) hashes to 33 and (2,1) to 63.
		return 31 * first + second;
	}

	@Override
	public String toString() {
		return "(" + first + "," + second + ")";
	}
}
