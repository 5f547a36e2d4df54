/*
 * Stores a degree sequence in compact form, where entry d counts the vertices of degree d, and
 * answers queries over it. Range counts and degree sums come from suffix-sum caches built on first
 * use, and these feed the Erdős–Gallai style realizability tests and the count of degree-one
 * vertices needed for realizability. A greedy matching of an old sequence onto this one reports
 * how much vertex degrees grew. The counts array is never written after construction, since only
 * copies leave the class, so the caches stay valid once built.
 */
package algorithm.dataStructures;

import algorithm.alternativeRealizer.DegreesChangeList;

import java.io.Serializable;
import java.util.Arrays;

public class CompactDegreeSequence implements Serializable {

	private static final long serialVersionUID = 8241107201328591868L;

	private final int[] degrees;
	/**
	 * Suffix sums of degree times count, built on first use by getDegreeSumsInBags.
	 */
	private int[] degreeSum;
	/**
	 * Suffix sums of counts, built on first use by getNumberOfVerticesInBags.
	 */
	private int[] numberOfEntries;

	/**
	 * Truncates the counts, or pads them with zeros, to the given length; the caches start empty
	 * and are rebuilt on demand.
	 */
	public CompactDegreeSequence(CompactDegreeSequence sequence, int length) {
		degrees = Arrays.copyOf(sequence.degrees, length);
	}

	/**
	 * Constructor. Creates the degree sequence by the array of node degrees that
	 * start at 1;
	 * 
	 * @param degreeSequence
	 * @param isNotCompact
	 *            if true the input array is treated as degree sequence otherwise
	 *            the array is treated as compact sequence (degree->amount)
	 */
	public CompactDegreeSequence(int[] degreeSequence, boolean isNotCompact) {

		// Index 0 of a full sequence is skipped, matching the layout of
		// DegreeSequence.calcDegreeSequence. An input with nothing past index 0 makes getDelta
		// return Integer.MIN_VALUE, so the array size is negative and construction throws.
		if (isNotCompact) {
			degrees = new int[DegreeSequence.getDelta(degreeSequence) + 1];

			Arrays.fill(degrees, 0);

			for (int i = 1; i < degreeSequence.length; i++) {
				degrees[degreeSequence[i]]++;
			}
		} else {
			degrees = Arrays.copyOf(degreeSequence, degreeSequence.length);
		}
	}

	/**
	 * Greedily assigns each old vertex of degree i to the lowest new degree j >= i still free and
	 * counts it under the increase j - i. Example: old [0,2,0] and new [0,1,1] map the two
	 * degree-1 vertices to new degrees 1 and 2, giving [1,1,0]: one unchanged and one raised by
	 * one. Old counts that find no room are not recorded.
	 */
	public CompactDegreeSequence difference(CompactDegreeSequence oldSeq) {
		int[] newSeq = Arrays.copyOf(degrees, degrees.length);
		int[] result = new int[degrees.length];

		Arrays.fill(result, 0);

		for (int i = 0; i < oldSeq.degrees.length; i++) {

			int c = oldSeq.degrees[i];
			for (int j = i; (j < degrees.length) && (c > 0); j++) {
				int r = Math.min(c, newSeq[j]);
				newSeq[j] -= r;
				c -= r;
				result[j - i] += r;
			}
		}
		return new CompactDegreeSequence(result, false);
	}

	/**
	 * Same greedy matching as difference, but it reports each positive increase as (increase, old
	 * degree, count) and leaves out unchanged vertices.
	 */
	public DegreesChangeList differenceWithDegrees(CompactDegreeSequence oldSeq) {

		int[] newSeq = Arrays.copyOf(degrees, degrees.length);

		DegreesChangeList result = new DegreesChangeList();

		for (int i = 0; i < oldSeq.degrees.length; i++) {

			int c = oldSeq.degrees[i];
			for (int j = i; (j < degrees.length) && (c > 0); j++) {
				int r = Math.min(c, newSeq[j]);
				newSeq[j] -= r;
				c -= r;
				if (((j - i) > 0) && (r > 0)) {
					result.add(j - i, i, r);
				}
			}
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		CompactDegreeSequence other = (CompactDegreeSequence) obj;
		// Only the counts take part, so trailing zeros matter: [0,1] and [0,1,0] are not equal.
		if (!Arrays.equals(degrees, other.degrees)) {
			return false;
		}
		return true;
	}

	public int get(int i) {
		return degrees[i];
	}

	/**
	 * Indices past the end give the fallback; negative indices still throw.
	 */
	public int get(int i, int valueIfNotDefined) {
		if (i >= degrees.length) {
			return valueIfNotDefined;
		}
		return degrees[i];
	}

	public int[] getDegreeCopy() {
		return Arrays.copyOf(degrees, degrees.length);
	}

	/**
	 * uses caching to allow fast interval queries. It must not be called from
	 * several threads.
	 * 
	 * @param fromBagIndex
	 * @param endBagIndex
	 */
	public int getDegreeSumsInBags(int fromBagIndex, int endBagIndex) {

		if ((fromBagIndex > endBagIndex) || (fromBagIndex < 0) || (endBagIndex >= degrees.length)) {
			throw new IllegalArgumentException();
		}

		if (degreeSum == null) {
			degreeSum = new int[degrees.length];

			// Built from the top down, so degreeSum[i] covers bags i..end. Degrees [0,2,1] give
			// [4,4,2], and bags 1..1 yield 4 - 2 = 2.
			for (int i = degrees.length - 1; i >= 0; i--) {
				degreeSum[i] = (i * degrees[i]) + ((i < (degrees.length - 1)) ? degreeSum[i + 1] : 0);
			}
		}

		// The tail beyond endBagIndex is subtracted, except when the range reaches the last bag.
		return degreeSum[fromBagIndex] - ((endBagIndex < (degrees.length - 1)) ? degreeSum[endBagIndex + 1] : 0);
	}

	/**
	 * Smallest non-zero count; Integer.MAX_VALUE when every count is zero.
	 */
	public int getLevelOfAnonymity() {

		int anonymity = Integer.MAX_VALUE;
		for (int i = 0; i < degrees.length; i++) {
			if (degrees[i] > 0) {
				anonymity = Math.min(anonymity, degrees[i]);
			}
		}

		return anonymity;
	}

	public int getMaxDegree() {
		// Highest representable degree, which may have count zero; getMaxNonZeroDegree skips such
		// trailing entries.
		return degrees.length - 1;
	}

	public int getMaxNonZeroDegree() {
		for (int i = degrees.length - 1; i >= 0; i--) {
			if (degrees[i] > 0) {
				return i;
			}
		}

		return 0;
	}

	public int getNumberOfBlocksWithSizeAtLeast(int min) {
		// No count can exceed the total number of vertices, so this upper bound excludes nothing.
		return this.getNumberOfBlocksWithSize(min, this.getTotalNumberOfVertices());
	}

	public int getNumberOfBlocksWithSizeAtMost(int max) {
		// The lower bound 0 also counts degrees that have no vertices.
		return this.getNumberOfBlocksWithSize(0, max);
	}

	public int getNumberOfBlocksWithSize(int min, int max) {

		int number = 0;
		for (int i = 0; i < degrees.length; i++) {
			if ((degrees[i] >= min) && (degrees[i] <= max)) {
				number++;
			}
		}

		return number;
	}

	public int getMaxVerticesWithSameDegree() {
		int max = 0;
		for (int i = 0; i < degrees.length; i++) {
			max = Math.max(max, degrees[i]);
		}
		return max;
	}

	/**
	 * uses caching to allow fast interval queries. It must not be called from
	 * several threads.
	 * 
	 * @param fromBagIndex
	 * @param endBagIndex
	 */
	public int getNumberOfVerticesInBags(int fromBagIndex, int endBagIndex) {
		if ((fromBagIndex > endBagIndex) || (fromBagIndex < 0) || (endBagIndex >= degrees.length)) {
			throw new IllegalArgumentException();
		}

		if (numberOfEntries == null) {
			numberOfEntries = new int[degrees.length];

			for (int i = degrees.length - 1; i >= 0; i--) {
				numberOfEntries[i] = degrees[i] + ((i < (degrees.length - 1)) ? numberOfEntries[i + 1] : 0);
			}
		}

		return numberOfEntries[fromBagIndex] - ((endBagIndex < (degrees.length - 1)) ? numberOfEntries[endBagIndex + 1] : 0);
	}

	/**
	 * computes the right side of the Erdös-Gallai inequality for the first r1
	 * entries, where degree i is the smallest degree among them
	 * 
	 * @param i
	 * @param r1
	 */
	private long getRightSum(int i, int r1) {
		// Treats the sequence as ordered by decreasing degree. The first r1 positions give
		// r1(r1-1), the remaining vertices of degree at least i each add min(r1, i), and
		// lower-degree vertices add min(degree, r1).
		long rightSide1 = (long) r1 * (r1 - 1) + ((long) (this.getNumberOfVerticesInBags(i, this.getMaxDegree()) - r1) * Math.min(r1, i));

		// If r1 >= i - 1, every lower degree is at most r1, so their full degree sum counts.
		// Otherwise bags r1..i-1 are capped at r1 and only the bags below r1 count fully.
		if (r1 >= (i - 1)) {
			rightSide1 += this.getDegreeSumsInBags(0, i - 1);
		} else {
			rightSide1 += (long) this.getNumberOfVerticesInBags(r1, i - 1) * r1;
			rightSide1 += this.getDegreeSumsInBags(0, r1 - 1);
		}
		return rightSide1;
	}

	public int getTotalDegreeSum() {
		return this.getDegreeSumsInBags(0, degrees.length - 1);
	}

	public int getTotalNumberOfVertices() {
		return this.getNumberOfVerticesInBags(0, degrees.length - 1);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = (prime * result) + Arrays.hashCode(degrees);
		return result;
	}

	/**
	 * checks if this degree sequence is realizable
	 */
	public boolean isRealizable() {

		// degree sum must be even
		if ((this.getTotalDegreeSum() % 2) == 1) {
			return false;
		}

		/*
		 * otherwise we test if the compact sequence fulfills erdös gallai condition
		 * --> each vertex of highest degree has (less than) enough entries to satisfy
		 * it --> then repeat for all smaller entries --> subtract 1 for each node that
		 * has been matched to a higher degree --> do that for the next one ...
		 */
		int entryCounter = 0;
		int degreeCounter = 0;

		// Walks degree blocks from highest to lowest and checks the inequality only at the first
		// (r1) and last (r2) position of each block, with left sides equal to the sums of the
		// first r1 or r2 degrees. For [0,0,3] the total is 6; at i=2, r1=1 gives 2 vs 2 and r2=3
		// gives 6 vs 6, so the result is true. For [0,0,1] the right side 0 is below 2, so the
		// result is false.
		for (int i = degrees.length - 1; i >= 1; i--) {
			if (degrees[i] > 0) {

				int r1 = entryCounter + 1;
				int r2 = entryCounter + degrees[i];

				long rightSide1 = getRightSum(i, r1);

				long rightSide2 = getRightSum(i, r2);

				long leftside1 = degreeCounter + i;
				long leftside2 = degreeCounter + (degrees[i] * i);

				if ((rightSide1 < leftside1) || (rightSide2 < leftside2)) {
					return false;
				}

				// Once the position reaches the block's degree, the remaining blocks are treated
				// as satisfied and the scan stops.
				if (r1 >= i) {
					return true;
				}

				entryCounter += degrees[i];
				degreeCounter += i * degrees[i];
			}
		}

		return true;
	}

	/**
	 * Runs the same block-end scan as isRealizable, but instead of failing it keeps the largest
	 * amount by which a right side falls short of its left side. It then adds one if needed so
	 * that the total degree sum plus the added vertices is even; an odd sum of 5 with shortfall 2
	 * returns 3.
	 */
	public int noOfAddDegreeOneVerticesForBeingRealizableWRSimpleErdös() {
		int neededVertices = 0;

		int entryCounter = 0;
		int degreeCounter = 0;

		for (int i = degrees.length - 1; i >= 1; i--) {
			if (degrees[i] > 0) {

				int r1 = entryCounter + 1;
				int r2 = entryCounter + degrees[i];

				long rightSide1 = getRightSum(i, r1);

				long rightSide2 = getRightSum(i, r2);

				long leftside1 = degreeCounter + i;
				long leftside2 = degreeCounter + (degrees[i] * i);

				if (rightSide1 < leftside1) {
					neededVertices = (int) Math.max(leftside1 - rightSide1, neededVertices);
				}

				if (rightSide2 < leftside2) {
					neededVertices = (int) Math.max(leftside2 - rightSide2, neededVertices);
				}

				if (r1 >= i) {
					break;
				}

				entryCounter += degrees[i];
				degreeCounter += i * degrees[i];
			}
		}

		if (((this.getTotalDegreeSum() % 2) + (neededVertices % 2)) % 2 == 0) {
			return neededVertices;
		}
		return neededVertices + 1;

	}

	/**
	 * Per-entry form of the check: r counts positions one by one, and each position is tested
	 * against a right side recomputed by looping over all lower bags.
	 */
	public boolean OldisRealizable() {
		// check erdos gallai condition
		long sumFrom_i_plus1 = 0;
		long r = 0;
		for (int i = degrees.length - 1; i >= 0; i--) {
			for (int j = 1; j <= degrees[i]; j++) {
				r++;
				long leftside = sumFrom_i_plus1 + j * i;

				// Succeeds early once 2r reaches the degree and r(r-1) alone covers the left side,
				// provided the degree sum is even.
				if ((2 * r) >= i) {
					if ((r * (r - 1) >= leftside) && (this.getTotalDegreeSum() % 2 == 0)) {
						return true;
					}
				}

				long rightside = r * (r - 1) + ((degrees[i] - j) * Math.min(r, i));
				for (int k = i - 1; k >= 0; k--) {

					rightside += degrees[k] * Math.min(k, r);
				}

				if (leftside > rightside) {
					return false;
				}
			}

			sumFrom_i_plus1 += degrees[i] * i;

		}

		// At this point sumFrom_i_plus1 is the total degree sum, so this is the parity test for a
		// scan that never returned early.
		if (sumFrom_i_plus1 % 2 == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Per-entry form of the shortfall count. The lower-bag contribution is added only when the
	 * block's own part falls short, and both the early exit and the final return apply the same
	 * parity adjustment.
	 */
	public int OldnoOfAddDegreeOneVerticesForBeingRealizable() {
		int neededVertices = 0;

		// check erdos gallai condition
		long sumFrom_i_plus1 = 0;
		long r = 0;
		for (int i = degrees.length - 1; i >= 0; i--) {
			for (int j = 1; j <= degrees[i]; j++) {
				r++;
				long leftside = sumFrom_i_plus1 + j * i;

				if (((2 * r) >= i) && (r * (r - 1) >= leftside)) {

					if (((this.getTotalDegreeSum() % 2) + (neededVertices % 2)) % 2 == 0) {
						return neededVertices;
					}
					return neededVertices + 1;
				}

				long rightside = r * (r - 1) + ((degrees[i] - j) * Math.min(r, i));

				if (leftside > rightside) {
					for (int k = i - 1; k >= 0; k--) {

						rightside += degrees[k] * Math.min(k, r);
					}
				}

				if (leftside > rightside) {
					neededVertices = Math.max(neededVertices, (int) (leftside - rightside));
				}
			}

			sumFrom_i_plus1 += degrees[i] * i;
		}

		if (((sumFrom_i_plus1 % 2) + (neededVertices % 2)) % 2 == 0) {
			return neededVertices;
		}
		return neededVertices + 1;
	}

	@Override
	public String toString() {
		String s = "[";

		for (int i = 0; i < degrees.length; i++) {
			if (degrees[i] > 0) {
				// Lists only degrees that have vertices, as (degree, #:count).
				s += "(" + i + ", #:" + degrees[i] + ")";
			}
		}

		s += "]";
		return s;
	}

	public String toStringFull() {
		return Arrays.toString(degrees);
	}

	public String printDegreeDistribution() {
		String s = "";
		for (int i = 0; i < degrees.length; i++) {
			if (degrees[i] > 0) {
				// One tab-separated degree and count per line, with CRLF line ends.
				s += i + "\t" + degrees[i] + "\r\n";
			}
		}
		s += "";
		return s;
	}
}
