package algorithm.alternativeRealizer;

/**
 * Raise {@code third} vertices of degree {@code first} to degree {@code second}.
 */
public class RaiseSequenceEntry {

	private final int first;
	private final int second;
	private final int third;

	public RaiseSequenceEntry(int first, int second, int third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	public int getThird() {
		return third;
	}
}
