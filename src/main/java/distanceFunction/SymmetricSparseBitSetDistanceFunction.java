/*
 * Keeps the boolean flags of a symmetric relation in one SparseBitSet per row, creating a row only
 * when it is first written and reading an absent row as false. getIndicesWithSetValue walks the
 * set bits row by row, reading bit k of row i as the pair (i, k+i+1).
 */
package distanceFunction;

import com.zaxxer.sparsebits.SparseBitSet;

import dataStructures.IntTupel;

import java.util.Arrays;
import java.util.Iterator;

public class SymmetricSparseBitSetDistanceFunction extends SymmetricBooleanDistanceFunction {

	private final SparseBitSet[] distance;
	
	
	public SymmetricSparseBitSetDistanceFunction(final int n) {
		super(n);
		distance = new SparseBitSet[n-1];
	}

	public Iterable<IntTupel> getIndicesWithSetValue() {
		class IndicesWithSetValue implements Iterable<IntTupel> {

			@Override
			public Iterator<IntTupel> iterator() {
				class SetValueIterator implements Iterator<IntTupel> {

					/**
					 * Starting at -1 lets the constructor's increase_iE call land on the first
					 * non-null row.
					 */
					private int iE = -1;
					private int jE;



					public SetValueIterator() {
						increase_iE();
					}


					@Override
					public boolean hasNext() {
						// Repeated calls give the same answer, because jE is left on the found
						// column and searching from it finds the same bit again.
						while(iE < SymmetricSparseBitSetDistanceFunction.this.getNoOfElements()-1) {
							final int next =
								SymmetricSparseBitSetDistanceFunction.this.distance[iE].nextSetBit(jE-(iE+1));

							if( next >= 0 ) {
								jE = next+(iE+1);
								return true;
							}
							else {
								increase_iE();
							}
						}
						return false;
					}


					/**
					 * Skips rows never written and resets jE to the row's first column, offset
					 * zero.
					 */
					public void increase_iE() {
						do {
							iE++;
						}
						while(	iE < SymmetricSparseBitSetDistanceFunction.this.getNoOfElements()-1 &&
								SymmetricSparseBitSetDistanceFunction.this.distance[iE] == null);
						jE = iE+1;
					}

					@Override
					public IntTupel next() {
						if(hasNext()) {
							final IntTupel r = new IntTupel(iE,jE);

							// After the last column the iterator moves to the next non-null row;
							// once exhausted, next returns null instead of throwing.
							if(jE < (SymmetricSparseBitSetDistanceFunction.this.getNoOfElements() - 1)) {
								jE++;
							}
							else {
								increase_iE();
							}
							return r;
						}
						else {
							return null;
						}
					}

					@Override
					public void remove() {
						throw new IllegalAccessError();
					}

				}
				return new SetValueIterator();
			}

		}


		return new IndicesWithSetValue();
	}
	
	@Override
	boolean getInternal(final int i, final int j) {
		if(distance[i] == null) {
			return false;
		}
		else {
			return distance[i].get(j);
		}
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(distance)*getNoOfElements();
	}

	@Override
	void setInternal(final int i, final int j, final boolean value) {
		if(distance[i] == null) {
			distance[i] = new SparseBitSet(j);
		}
		distance[i].set(j, value);
	}

}
