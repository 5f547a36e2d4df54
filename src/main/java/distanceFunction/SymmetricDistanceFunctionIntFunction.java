/*
 * Stores one value per unordered pair of n elements in a triangular array of n-1 rows. Row i holds
 * the pairs (i, j) with j > i at offset j-(i+1). Both get and set put the smaller index first, so
 * (i, j) and (j, i) share one slot; for n = 4, get(3, 1) reads distance[1][1].
 */
package distanceFunction;

import java.util.Arrays;

public class SymmetricDistanceFunctionIntFunction<Value> {

	private final Value[][] distance;
	private final int noElements;


	public SymmetricDistanceFunctionIntFunction(final int n) {
		super();
		// superclass default constructor
		distance = (Value[][]) new Object[n-1][];

		noElements =
			distance.length+1;

		// Row n-1-i gets length i, so row 0 has n-1 slots and the last row has one.
		for(int i = n-1; i > 0; i--) {
			distance[n-1-i] = (Value[]) new Object[i];
		}
	}



	private SymmetricDistanceFunctionIntFunction(
		final Value[][] arr) {
		super();
		distance = arr;
		noElements = distance.length+1;
	}



	@Override
	public SymmetricDistanceFunctionIntFunction<Value> clone() {
		final Object[][] copyArr = new Object[distance.length][];

		for(int i = 0; i < copyArr.length; i++) {
			// Each row array is copied, so a set on the copy leaves this instance unchanged, but
			// the stored values themselves are shared.
			copyArr[i] = distance[i].clone();
		}
		return new SymmetricDistanceFunctionIntFunction<>((Value[][])copyArr);
	}





	public Value get(final int i, final int j) {
		if(j < i) {
			return distance[j][(i - (j+1))];
		}
		return distance[i][(j - (i+1))];
	}



	// Access
	public int getNoOfElements() {
		return noElements;
	}



	@Override
	public int hashCode() {
		return Arrays.deepHashCode(distance)*noElements;
	}


	public void set(final int i, final int j, final Value value) {
		if(j < i) {
			distance[j][(i - (j+1))] = value;
		}
		else {
			distance[i][(j - (i+1))] = value;
		}
	}



	@Override
	public String toString() {
		final StringBuffer s = new StringBuffer();

		// The header lists every element index 0..n-1, one more than the number of rows, and each
		// row below is indented by its own index.
		for(int i = 0; i <= distance.length; i++) {
			s.append(i + "\t");
		}
		s.append('\n');

		for(int i = 0; i <= distance.length; i++) {
			s.append("_______");
		}
		s.append('\n');

		for(int i = 0; i < distance.length; i++) {
			final Object[] arr = distance[i];
			s.append(i + "|\t");

			for(int t = 0; t < i; t++) {
				s.append("\t");
			}

			for(int j = 0; j < arr.length; j++) {
				if(j == 0) {
					s.append("{");
				}
				s.append(arr[j]);

				if(j < (arr.length)-1) {
					s.append(",");
					s.append("\t");
				}
				else {
					s.append("},");
				}
			}
			s.append('\n');
		}
		s.append('\n');
		return s.toString();
	}
}
