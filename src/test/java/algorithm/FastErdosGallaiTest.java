package algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import algorithm.dataStructures.AdjacentGraph;
import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.DegreeSequence;
import algorithm.dataStructures.GraphInterface;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

public class FastErdosGallaiTest {

	private static CompactDegreeSequence degrees(GraphInterface g) {
		return new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(g), true);
	}

	/** 0 for the degrees of any supergraph (random graphs plus random edges). */
	@Test
	public void zeroForSupergraphs() {
		Random random = new Random(7);
		for (int round = 0; round < 300; round++) {
			int n = 4 + random.nextInt(30);
			List<TIntSet> sets = new ArrayList<TIntSet>();
			for (int i = 0; i < n; i++) {
				sets.add(new TIntHashSet());
			}
			GraphInterface g = new AdjacentGraph(sets);
			for (int e = random.nextInt(2 * n); e > 0; e--) {
				g.addEdge(random.nextInt(n), random.nextInt(n));
			}
			CompactDegreeSequence init = degrees(g);
			FastErdosGallai eg = new FastErdosGallai(g, init);
			// a clique on a random range, then random edges
			int from = random.nextInt(n), to = from + random.nextInt(n - from);
			for (int u = from; u <= to; u++) {
				for (int v = u + 1; v <= to; v++) {
					g.addEdge(u, v);
				}
			}
			for (int e = random.nextInt(n); e > 0; e--) {
				g.addEdge(random.nextInt(n), random.nextInt(n));
			}
			assertEquals(0, eg.computeFeasibility(degrees(g), true));
			assertEquals(0, eg.computeFeasibility(degrees(g), true, true));
		}
	}

	/** Positive for targets no added edges reach: the first failing r, or the largest shortfall. */
	@Test
	public void positiveForUnreachableTargets() {
		// three isolated vertices to degrees 2,2,0: raises {2,2,0} fail at r=1 by 1 and at r=2 by 2
		CompactDegreeSequence init = new CompactDegreeSequence(new int[] { 3 }, false);
		CompactDegreeSequence target = new CompactDegreeSequence(new int[] { 1, 0, 2 }, false);
		FastErdosGallai eg = new FastErdosGallai(null, init);
		assertEquals(1, eg.computeFeasibility(target, true));
		assertEquals(2, eg.computeFeasibility(target, false, true));
		// one vertex raised by 3 among four: needs three partners, has three
		init = new CompactDegreeSequence(new int[] { 4 }, false);
		assertEquals(0, eg(init, new int[] { 0, 3, 0, 1 }));
		assertTrue(eg(init, new int[] { 0, 2, 0, 2 }) > 0);
		// the star K1,3 to degrees 3,3,1,1: one leaf alone raised by 2, seen only at the last r
		GraphInterface star = DegreeAnonymizerTest.completeGraphWithout(4, 1, 2, 1, 3, 2, 3);
		target = new CompactDegreeSequence(new int[] { 0, 2, 0, 2 }, false);
		assertEquals(2, new ErdosGallaiAdvanced(star, degrees(star)).computeFeasibility(target, true));
	}

	/** 12,500 disjoint K4: the Erdos-Gallai sums pass 2^31. */
	@Test
	public void manyVerticesRealizable() {
		assertTrue(new CompactDegreeSequence(new int[] { 0, 0, 0, 50000 }, false).isRealizable());
	}

	private static int eg(CompactDegreeSequence init, int[] target) {
		return new FastErdosGallai(null, init).computeFeasibility(new CompactDegreeSequence(target, false), true);
	}
}
