/*
 * Enumerates integer arrays of length n with entries 0..4k in odometer order, from [0,…,0,1] up to
 * all 4k. next mutates and returns the same array, and returns null once exhausted.
 */
package unitTests;

import java.util.Arrays;
import java.util.Iterator;

public class SmallInstanceIterator implements Iterator<int[]> {

	private final int[] arr;
	private int index;
	private final int max;

	public SmallInstanceIterator(int n, int k) {
		arr = new int[n];
		Arrays.fill(arr, 0);
		max = 4 * k;
		index = arr.length - 1;
	}

	@Override
	public boolean hasNext() {
		if (index >= 0)
			return true;
		else
			return false;
	}

	@Override
	public int[] next() {
		if (!hasNext())
			return null;

		arr[index]++;
		if (index < arr.length - 1) {			
			Arrays.fill(arr, index+1, arr.length, 0);
			index = arr.length - 1;
		} else {
			while (index >= 0 && arr[index]==max) {	
				index--;
			}
		}
		return arr;
	}

	@Override
	public void remove() {

	}
}
