/*
 * Static helpers for int, float and double arrays: maximum, mean, sample standard deviation, and
 * joining elements into a string. sort returns an index permutation that orders an int array
 * without moving its values, using quicksort on the indices. Further helpers shuffle lists
 * randomly, either only within runs of equal keys or within small overlapping windows.
 */
package dataStructures.utils;

import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public final class ArrayS {
	/**
	 * Default window size as a fraction of the vector length for shuffleWithinSmallRange.
	 */
	public static final float PERCENTAGE_SHUFFLE_VERTEX_ORDER = 0.1f;

	/**
	 * Returns Integer.MIN_VALUE for an empty array.
	 */
	public static int max(Integer[] arr) {
		int max = Integer.MIN_VALUE;
		for (int i : arr) {
			if (i > max) {
				max = i;
			}
		}
		return max;
	}

	/**
	 * An empty array gives 0/0, which is NaN.
	 */
	public static double mean(double[] values) {
		double mean = 0;
		for (double d : values) {
			mean += d;
		}
		return mean / values.length;
	}

	public static float mean(float[] values) {
		float mean = 0f;
		for (float f : values) {
			mean += f;
		}
		return mean / values.length;
	}

	public static double mean(int[] values) {
		double mean = 0;
		for (int d : values) {
			mean += d;
		}
		return mean / values.length;
	}

	/** Returns the index of the median of the three indexed elements. */
	private static int med3(int x[], int p[], int a, int b, int c) {
		// Compares the values the indices point to and returns whichever of a, b or c holds the
		// middle value.
		return (x[p[a]] < x[p[b]] ? (x[p[b]] < x[p[c]] ? b : x[p[a]] < x[p[c]] ? c : a)
				: (x[p[b]] > x[p[c]] ? b : x[p[a]] > x[p[c]] ? c : a));
	}

	/**
	 * Copies the set into a list, then for each distance step swaps every pair at that distance
	 * with probability one half, which is quadratic in the size.
	 */
	public static ArrayList<Integer> randomPermutation(Set<Integer> keySet) {
		final ArrayList<Integer> dataRecords = new ArrayList<Integer>(keySet);
		for (int step = 1; step < dataRecords.size(); step++) {
			for (int i = 0; i + step < dataRecords.size(); i++) {
				if (Math.random() <= 0.5) {
					Integer tmp = dataRecords.get(i);
					dataRecords.set(i, dataRecords.get(i + step));
					dataRecords.set(i + step, tmp);
				}
			}
		}
		return dataRecords;
	}

	/**
	 * The list must already be sorted, so that equal elements form adjacent runs; for example, in
	 * [1,1,2,3,3] the runs 0-1 and 3-4 are shuffled, and 2 stays put.
	 */
	public static <T extends Comparable<T>> void shuffleEqualSortKeyElements(List<T> vector){
		for (int i = 0; i < vector.size(); i++) {

			/* Search for first element of new run */
			int runFirstIdx = i;
			// Moves i to the last index of the current run; the for-increment then starts the next
			// run.
			while (i + 1 < vector.size() && vector.get(runFirstIdx).compareTo( vector.get(i + 1)) == 0)
				i++;

			/* Shuffle anything in range */

			Collections.shuffle(vector.subList(runFirstIdx, i + 1));
		}
	}

	/**
	 * Same as the list version, but equality is judged by the comparator.
	 */
	public static <Elements> void shuffleEqualSortKeyElements(Vector<Elements> vector, Comparator<? super Elements> c){
		int len = vector.size();
		for (int i = 0; i < len; i++) {

			/* Search for first element of new run */
			int runFirstIdx = i;
			while (i + 1 < len && c.compare( vector.get(runFirstIdx), vector.get(i + 1)) == 0)
				i++;

			/* Shuffle anything in range */

			Collections.shuffle(vector.subList(runFirstIdx, i + 1));
		}
	}
	public static void shuffleWithinSmallRange(Vector<?> vector) {
		shuffleWithinSmallRange(vector, PERCENTAGE_SHUFFLE_VERTEX_ORDER);
	}
	/**
	 * With fewer than three elements the vector is left as it is.
	 */
	public static void shuffleWithinSmallRange(Vector<?> vector, float percentage) {
		int numElements = vector.size();
		if(numElements > 2) {
			// For example, 40 elements at 0.1 gives a window of 4 and a step of 2, so the windows
			// are 0-3, 2-5, 4-7 and so on; the overlap lets elements drift beyond one window.
			int shuffleRange = Math.max(1, Math.round(numElements*percentage));
			int executionSteps = Math.max(shuffleRange >> 1, 1);
			for (int startIdx = 0; startIdx < numElements; startIdx += executionSteps) {
				Collections.shuffle(vector.subList(startIdx, Math.min(numElements, startIdx + shuffleRange)));
			}
		}
	}

	/**
	 * After the call, arr[p[0]] <= arr[p[1]] <= ..., and arr itself is unchanged.
	 */
	public static int[] sort(int[] arr){
		int[] permutationIndices = new int[arr.length];
		for(int i=0; i<permutationIndices.length; i++){
			permutationIndices[i]=i;
		}
		sort1(arr, permutationIndices, 0, arr.length);
		return permutationIndices;
	}
	/**
	 * Sorts p[off..off+len) by the values x[p[i]], using three-way partitioning so runs of equal
	 * values are not split again.
	 */
	public static void sort1(int x[], int[] p, int off, int len) {
		// Insertion sort on smallest arrays
		if (len < 7) {
			for (int i = off; i < len + off; i++)
				for (int j = i; j > off && x[p[j - 1]] > x[p[j]]; j--)
					swap(p, j, j - 1);
			return;
		}
		// Choose a partition element, v
		int m = off + (len >> 1); // Small arrays, middle element
		// The pivot is the middle element when len is 7, the median of three for len 8 to 40, and
		// the median of three medians above 40.
		if (len > 7) {
			int l = off;
			int n = off + len - 1;
			if (len > 40) { // Big arrays, pseudomedian of 9
				int s = len / 8;
				l = med3(x, p, l, l + s, l + 2 * s);
				m = med3(x, p, m - s, m, m + s);
				n = med3(x, p, n - 2 * s, n - s, n);
			}
			m = med3(x, p, l, m, n); // Mid-size, med of 3
		}
		int v = x[p[m]];

		// Establish Invariant: v* (<v)* (>v)* v*
		int a = off, b = a, c = off + len - 1, d = c;
		// Keys equal to v are gathered at both ends, the smaller keys after the left group and the
		// larger keys before the right group.
		while (true) {
			while (b <= c && x[p[b]] <= v) {
				if (x[p[b]] == v)
					swap(p, a++, b);
				b++;
			}
			while (c >= b && x[p[c]] >= v) {
				if (x[p[c]] == v)
					swap(p, c, d--);
				c--;
			}
			if (b > c)
				break;
			swap(p, b++, c--);
		}

		// Swap partition elements back to middle
		int s, n = off + len;
		// Moves the equal keys from both ends into the middle, swapping only the shorter of each
		// pair of segments.
		s = Math.min(a - off, b - a);
		vecswap(p, off, b - s, s);
		s = Math.min(d - c, n - d - 1);
		vecswap(p, b, n - s, s);

		// Recursively sort non-partition-elements
		if ((s = b - a) > 1)
			sort1(x, p, off, s);
		if ((s = d - c) > 1)
			sort1(x, p, n - s, s);
	}

	/**
	 * Divides by n-1 for a sample deviation, so a single element gives 0/0, which is NaN.
	 */
	public static float standardDeviation(float[] values) {
		double mean = mean(values);

		double stb = 0;

		for (float d : values) {
			stb += Math.pow(d - mean, 2);
		}

		stb = stb / (values.length - 1);

		return (float) Math.sqrt(stb);
	}

	public static double standardDeviation(int[] values) {
		double mean = mean(values);

		double stb = 0;

		for (double d : values) {
			stb += Math.pow(d - mean, 2);
		}

		stb = stb / (values.length - 1);

		stb = Math.sqrt(stb);

		return stb;
	}

	private static void swap(int p[], int a, int b) {
		int t = p[a];
		p[a] = p[b];
		p[b] = t;
	}

	/**
	 * Puts sep between elements, not before the first; int[] elements are printed by content
	 * through Arrays.toString.
	 */
	public static String toString(Iterable col, String sep) {
		StringBuilder b = new StringBuilder();
		boolean first = true;
		for (Object c : col) {
			b.append(first ? "" : sep);
			first = false;
			b.append(c instanceof int[] ? Arrays.toString((int[]) c) : c.toString());
		}
		return b.toString();
	}
	/**
	 * Same as the Iterable version, but all other elements are rendered through the given Format.
	 */
	public static String toString(Object[] col, String sep, Format formatter) {
		StringBuilder b = new StringBuilder();
		boolean first = true;
		for (Object c : col) {
			b.append(first ? "" : sep);
			first = false;
			b.append(c instanceof int[] ? Arrays.toString((int[]) c) : formatter.format(c));
		}
		return b.toString();
	}

	/** Swaps x[a .. (a+n-1)] with x[b .. (b+n-1)]. */
	private static void vecswap(int x[], int a, int b, int n) {
		for (int i = 0; i < n; i++, a++, b++)
			swap(x, a, b);
	}
}
