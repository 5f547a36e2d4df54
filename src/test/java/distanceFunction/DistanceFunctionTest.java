/*
 * Tests symmetric pairwise stores over n elements: a boolean array version, a sparse bit-set
 * version and a generic value store. Setting (i,j) must act like setting (j,i). Diagonal and
 * out-of-range pairs throw IllegalAccessError. The sparse store lists its set pairs in order, and
 * clones stay independent of their source.
 */
package distanceFunction;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import dataStructures.IntTupel;

public class DistanceFunctionTest {

	@Test
	public void booleanSymmetryAndIndexChecks() {
		SymmetricBooleanDistanceFunction[] fs = { new SymmetricBooleanArrayDistanceFunction(4),
				new SymmetricSparseBitSetDistanceFunction(4) };
		for (SymmetricBooleanDistanceFunction f : fs) {
			f.set(3, 1, true);
			f.set(0, 2, true);
			// Clearing (2,0) undoes the earlier (0,2), so only the pair 1-3 stays true.
			f.set(2, 0, false);
			for (int i = 0; i < 4; i++)
				for (int j = 0; j < 4; j++)
					if (i != j)
						assertEquals(i + "," + j, (i == 1 && j == 3) || (i == 3 && j == 1), f.get(i, j));
			// With n = 4, the diagonal (2,2) and any index of 4 are rejected by both get and set.
			int[][] bad = { { 2, 2 }, { 4, 0 }, { 0, 4 } };
			for (int[] p : bad) {
				try {
					f.get(p[0], p[1]);
					fail();
				} catch (IllegalAccessError e) {
				}
				try {
					f.set(p[0], p[1], true);
					fail();
				} catch (IllegalAccessError e) {
				}
			}
		}
		SymmetricDistanceFunctionIntFunction<String> g = new SymmetricDistanceFunctionIntFunction<>(4);
		g.set(2, 0, "a");
		g.set(1, 3, "b");
		assertEquals("a", g.get(0, 2));
		assertEquals("b", g.get(3, 1));
		// A pair never set reads as null.
		assertNull(g.get(1, 2));
	}

	@Test
	public void sparseSetPairs() {
		SymmetricSparseBitSetDistanceFunction f = new SymmetricSparseBitSetDistanceFunction(6);
		assertFalse(f.getIndicesWithSetValue().iterator().hasNext());
		f.set(5, 3, true);
		f.set(0, 5, true);
		f.set(1, 0, true);
		f.set(4, 2, true);
		f.set(2, 3, true);
		f.set(1, 4, true); // row 1 is created, then emptied
		f.set(4, 1, false);
		List<IntTupel> got = new ArrayList<>();
		for (IntTupel t : f.getIndicesWithSetValue())
			got.add(t);
		// Pairs come as (smaller, larger), sorted by first and then second index. (1,0) therefore
		// appears as (0,1), and the emptied row 1 adds nothing else.
		assertEquals("[(0,1), (0,5), (2,3), (2,4), (3,5)]", got.toString());
		Iterator<IntTupel> it = f.getIndicesWithSetValue().iterator();
		for (int i = 0; i < 5; i++) {
			assertTrue(it.hasNext());
			// A second hasNext call must not advance the iterator.
			assertTrue(it.hasNext());
			assertEquals(got.get(i), it.next());
		}
		assertFalse(it.hasNext());
		// Past the end, next returns null instead of throwing.
		assertNull(it.next());
	}

	@Test
	public void cloneIndependence() {
		SymmetricBooleanArrayDistanceFunction b = new SymmetricBooleanArrayDistanceFunction(3);
		b.set(0, 1, true);
		SymmetricBooleanArrayDistanceFunction bc = b.clone();
		assertEquals(3, bc.getNoOfElements());
		// A fresh clone hashes like its source.
		assertEquals(b.hashCode(), bc.hashCode());
		// Changes to the clone must leave b untouched.
		bc.set(1, 0, false);
		bc.set(2, 1, true);
		assertTrue(b.get(0, 1));
		assertFalse(b.get(1, 2));
		assertFalse(bc.get(0, 1));
		SymmetricDistanceFunctionIntFunction<Integer> g = new SymmetricDistanceFunctionIntFunction<>(3);
		g.set(0, 2, 7);
		SymmetricDistanceFunctionIntFunction<Integer> gc = g.clone();
		assertEquals(Integer.valueOf(7), gc.get(2, 0));
		gc.set(2, 0, 8);
		gc.set(1, 2, 9);
		assertEquals(Integer.valueOf(7), g.get(0, 2));
		assertNull(g.get(1, 2));
		assertEquals(3, gc.getNoOfElements());
	}
}
