package distanceFunction;

import java.util.Vector;

/**
 * Mapping from pairs of data indices to discrete values.
 *
 */
public interface ReadOnlyViewOnSymmetricDiscreteDistanceFunction {
	/**
	 * This view has no setter, so holders of it can query values but cannot change them.
	 */
	int get(int i, int j);
	int getDistance(SymmetricDiscreteDistanceFunction model);
	int getMaxValue();
	int getNoOfElements();
	/**
	 * Check, whether this distance conflicts the triangular inequality given the indices i,j,k 
	 * @param i index one
	 * @param j index two
	 * @param k index three
	 * @return an array with the indices of the violated constraint
	 */
	int[] isConflict(int i, int j, int k);

	/** see {@link ReadOnlyViewOnSymmetricDiscreteDistanceFunction#isConflict} */
	boolean isConflict(int[] ijk);
	boolean isUltrametric();
	boolean isUltrametric(Vector<Integer> indices);
	boolean isDeletedData(int i);

}
