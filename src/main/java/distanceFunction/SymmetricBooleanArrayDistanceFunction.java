package distanceFunction;

import java.util.Arrays;

/**
 * Extension of {@link SymmetricBooleanDistanceFunction} with an internal boolean array
 * representation
 * 
 * @see SymmetricBooleanDistanceFunction
 */
public class SymmetricBooleanArrayDistanceFunction extends
		SymmetricBooleanDistanceFunction {
	
	/**
	 * Only clone calls this. It passes a deep copy of the n-1 rows, so n is recovered as
	 * arr.length + 1.
	 */
	private SymmetricBooleanArrayDistanceFunction(boolean[][] arr) {
		super(arr.length + 1);
		distance = arr;
	}
	
	/**
	 * This objects initially has not been provided with any data while
	 * {@link #getNoOfElements()} is still greater than zero.
	 * 
	 * @param n
	 *            The number of elements
	 */
	public SymmetricBooleanArrayDistanceFunction(int n) {
		super(n);
		// Row r holds the pairs (r, r+1 .. n-1), so it has n-1-r entries. For n=4 the row lengths
		// are 3, 2, 1, and n=1 gives no rows.
		this.distance = new boolean[n - 1][];
		for (int i = n - 1; i > 0; i--) {
			this.distance[n - 1 - i] = new boolean[i];
		}
	}

	@Override
	public SymmetricBooleanArrayDistanceFunction clone() {
		// Each row is copied so the clone shares no cells with this instance.
		boolean[][] copyArr = new boolean[distance.length][];
		for (int i = 0; i < copyArr.length; i++) {
			copyArr[i] = distance[i].clone();
		}
		return new SymmetricBooleanArrayDistanceFunction(copyArr);
	}
	
	@Override
	boolean getInternal(int i, int j) {
		return distance[i][j];
	}
	
	@Override
	public int hashCode() {
		return Arrays.deepHashCode(this.distance) * this.getNoOfElements();
	}
	
	@Override
	void setInternal(int i, int j, boolean value) {
		distance[i][j] = value;
	}
	
	private final boolean[][] distance;
}
