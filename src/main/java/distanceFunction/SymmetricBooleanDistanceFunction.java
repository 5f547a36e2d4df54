package distanceFunction;

import java.util.Vector;

/**
 * Distance function on a finite set of data point indices. This function has the following properties:
 * <ul>
 * <li>Definition range: not negative, i.e. NxN - {(x,y) | x==y} -> {0, 1}</li>
 * <li>Symmetry: d(i,j) == d(j,i)</li>
 * </ul>
 * */
abstract class SymmetricBooleanDistanceFunction {
	
	/**
	 * This constructor only records n. Subclasses must allocate storage for the n*(n-1)/2 stored
	 * pairs.
	 */
	public SymmetricBooleanDistanceFunction(int n) {
		this.noElements = n;
	}
	
	/**
	 * Checks that both indices are below the number of elements and differ.
	 * @param i
	 *            The data index
	 * @param j
	 *            The data index
	 * @throws IllegalAccessError
	 *            If the indices are invalid
	 */
	protected void checkIndices(int i, int j) throws IllegalAccessError {
		// Self-pairs are rejected because the diagonal is not stored. IllegalAccessError is an
		// Error, so catch blocks for Exception do not catch it.
		if (i >= this.getNoOfElements() || j >= this.getNoOfElements() || i == j)
			throw new IllegalAccessError(i + "," + j);
	}
	
	/**
	 * @param i
	 *            The data index
	 * @param j
	 *            The data index
	 * @return The value stored in the distance matrix at position i,j. If i<j,
	 *         distance[i][j-(i+1)] otherwise distance[j][i-(j+1)].
	 */
	public boolean get(int i, int j) {
		this.checkIndices(i, j);
		// The smaller index picks the row and the offset skips the unstored diagonal. For n=4,
		// get(3,1) reads row 1, column 3-(1+1)=1.
		if (j < i) {
			return this.getInternal(j, i - (j + 1));
		}
		else
			return this.getInternal(i, j - (i + 1));
	}
	/**
	 * 
	 * Internal realization of {@link SymmetricBooleanDistanceFunction#get(int, int)}
	 * @param i
	 * @param j
	 * @return the stored value
	 */
	abstract boolean getInternal(int i, int j);
	
	public int getNoOfElements() {
		return noElements;
	}
	
	/**
	 * @param i
	 *            The data index
	 * @param j
	 *            The data index
	 * @param value
	 *            The value stored in the distance matrix at position i,j. If
	 *            i<j, distance[i][j-(i+1)] otherwise distance[j][i-(j+1)].
	 */
	public void set(int i, int j, boolean value) {
		this.checkIndices(i, j);
		// This is the same mapping as get, so set(i,j) and set(j,i) write the same cell, which
		// keeps the function symmetric.
		if (j < i)
			this.setInternal(j, i - (j + 1), value);
		else
			this.setInternal(i, j - (i + 1), value);
	}
	/**
	 * 
	 * Internal realization of {@link SymmetricBooleanDistanceFunction#set(int, int, boolean)}
	 * @param i
	 * @param j
	 * @param value
	 */
	abstract void setInternal(int i, int j, boolean value);
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < this.getNoOfElements(); i++) {
			s.append(i + "\t");
		}
		s.append('\n');
		// add separator line
		for (int i = 0; i < this.getNoOfElements(); i++) {
			s.append("_______");
		}
		s.append('\n');
		// Only the upper triangle is printed. Row i is shifted right by i tabs, and the last row
		// has no pairs.
		for (int i = 0; i < this.getNoOfElements(); i++) {
			Vector<Boolean> vec = new Vector<Boolean>();
			for (int j = i + 1; j < this.getNoOfElements(); j++) {
				vec.add(this.get(i, j));
			}
			s.append(i + "|\t");
			for (int t = 0; t < i; t++) {
				s.append("\t");
			}
			for (int j = 0; j < vec.size(); j++) {
				if (j == 0) {
					s.append("{");
				}
				s.append(vec.get(j) ? "1" : "0");
				if (j < vec.size() - 1) {
					s.append(",");
					s.append("\t");
				} else
					s.append("},");
			}
			s.append('\n');
		}
		s.append('\n');
		return s.toString();
	}
	private final int noElements;
}
