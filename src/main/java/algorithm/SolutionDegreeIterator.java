package algorithm;

import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.GraphInterface;

import dataStructures.Store;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Walks DegreeAnonymizer's table back to enumerate every k-anonymous sequence of a given table
 * cost, and with findRealizable keeps only the realizable ones, also trying to spend the extra
 * cost on the sequences of lower costs that were not accepted (CostWaster).
 */
public class SolutionDegreeIterator {

	private final GraphInterface graph;

	private final BitSet[][] table;

	private final CompactDegreeSequence original;

	private final CompactDegreeSequence sequence;

	private final int k;

	private final boolean findRealizable;

	private final int solutionsStoredInCostWaster;

	/** sequences enumerated at a lower cost and not accepted, with that cost */
	private final List<Store<Integer, Set<CompactDegreeSequence>>> rejected = new ArrayList<Store<Integer, Set<CompactDegreeSequence>>>();

	/** result of the hope test (ErdosGallaiAdvanced) per rejected sequence */
	private final Map<CompactDegreeSequence, Integer> hopeTestValues = new HashMap<CompactDegreeSequence, Integer>();

	private long recConsideredInstances = 0;

	private int hopeTests = 0, hopefulTests = 0, successfulHopefulTests = 0;

	private int currentUpperbound;

	/** target counts of the sequence being built by the table walk */
	private int[] counts;

	private Set<CompactDegreeSequence> found;

	public SolutionDegreeIterator(GraphInterface graph, BitSet[][] table, CompactDegreeSequence original,
			CompactDegreeSequence sequence, int k, boolean findRealizable, boolean noDataReduction,
			int solutionsStoredInCostWaster) {
		this.graph = graph;
		this.table = table;
		this.original = original;
		this.sequence = sequence;
		this.k = k;
		this.findRealizable = findRealizable;
		this.solutionsStoredInCostWaster = solutionsStoredInCostWaster;
		Store<Integer, CompactDegreeSequence> fast = UpperBound.getFastUpperBoundForKAnon(sequence, k);
		// the heuristic's cost is against the table's sequence, which is the original without data reduction
		this.currentUpperbound = noDataReduction ? fast.getS1() : fast.getS2().difference(original).getTotalDegreeSum();
	}

	/**
	 * All sequences of table cost c (without findRealizable), or the realizable ones among them and
	 * among the cost-wasted sequences of lower costs; null when there is none.
	 */
	public Set<CompactDegreeSequence> getAllRealizableSequences(int c) {
		Set<CompactDegreeSequence> sequences = enumerate(c);
		if (!findRealizable) {
			return sequences.isEmpty() ? null : sequences;
		}
		Set<CompactDegreeSequence> accepted = new HashSet<CompactDegreeSequence>();
		for (CompactDegreeSequence s : sequences) {
			accept(s, accepted);
		}
		for (Store<Integer, Set<CompactDegreeSequence>> earlier : rejected) {
			int extra = c - earlier.getS1();
			for (CompactDegreeSequence s : earlier.getS2()) {
				if (graph != null) {
					Integer hope = hopeTestValues.get(s);
					if (hope == null) {
						hope = new ErdosGallaiAdvanced(graph, original).computeFeasibility(s, true);
						hopeTestValues.put(s, hope);
					}
					hopeTests++;
					if (hope > extra) {
						continue;
					}
					hopefulTests++;
				}
				Set<CompactDegreeSequence> wasted = new CostWaster(original, s, extra, k, true,
						solutionsStoredInCostWaster).getAllRealizableSequences();
				if (graph != null && !wasted.isEmpty()) {
					successfulHopefulTests++;
				}
				for (CompactDegreeSequence w : wasted) {
					accept(w, accepted);
				}
			}
		}
		if (accepted.isEmpty()) {
			if (!sequences.isEmpty()) {
				rejected.add(new Store<Integer, Set<CompactDegreeSequence>>(c, sequences));
			}
			return null;
		}
		currentUpperbound = accepted.iterator().next().difference(original).getTotalDegreeSum();
		return accepted;
	}

	private void accept(CompactDegreeSequence s, Set<CompactDegreeSequence> accepted) {
		if (s.isRealizable() && s.difference(original).isRealizable()) {
			accepted.add(s);
		}
	}

	/** every sequence the table yields from entry (maxDegree, 0) with budget exactly c */
	private Set<CompactDegreeSequence> enumerate(int c) {
		found = new HashSet<CompactDegreeSequence>();
		counts = new int[sequence.getMaxDegree() + 1];
		if (entry(sequence.getMaxDegree(), 0, c)) {
			walk(sequence.getMaxDegree(), 0, c);
		}
		return found;
	}

	private boolean entry(int i, int t, int c) {
		return DegreeAnonymizer.getTableEntry(sequence, table, k, i, t, c);
	}

	private int cost(int i, int d) {
		return DegreeAnonymizer.cost(sequence, i - 1, d, i);
	}

	/** raises vertices to degree i, continues at entry (j, t) with budget c, and takes them back */
	private void branch(int i, int raised, int j, int t, int c) {
		counts[i] += raised;
		walk(j, t, c);
		counts[i] -= raised;
	}

	/**
	 * From entry (i, t) with budget c (bags 0..i with their t highest vertices raised elsewhere;
	 * its bit is set) follows every case of DegreeAnonymizer's recurrence whose bit is set.
	 */
	private void walk(int i, int t, int c) {
		recConsideredInstances++;
		// all of bag i raised: the rest comes from the bags below at the same cost
		while (t >= sequence.get(i)) {
			if (i == 0) {
				found.add(new CompactDegreeSequence(counts, false));
				return;
			}
			t -= sequence.get(i);
			i--;
		}
		int stay = sequence.get(i) - t;
		if (i == 0) {
			counts[0] += stay;
			found.add(new CompactDegreeSequence(counts, false));
			counts[0] -= stay;
			return;
		}
		if (stay >= k) {
			// case 2.1: bag i keeps its vertices, the bags below are handled on their own
			if (entry(i - 1, 0, c)) {
				branch(i, stay, i - 1, 0, c);
			}
			// case 2.2: whole bags j..i-1 (fewer than k vertices) are raised to degree i
			int counter = 0, raiseCost;
			for (int j = i - 1; j >= 0 && (counter += sequence.get(j)) < k && (raiseCost = cost(i, counter)) <= c; j--) {
				if (sequence.get(j) > 0 && entry(j, sequence.get(j), c - raiseCost)) {
					branch(i, stay + counter, j, sequence.get(j), c - raiseCost);
				}
			}
		} else {
			// fewer than k stay: the highest vertices below fill bag i up to k
			int need = k - stay, raiseCost = cost(i, need);
			if (raiseCost > c) {
				return;
			}
			int counter = 0, j = i - 1;
			while (j >= 0 && counter + sequence.get(j) < need) {
				counter += sequence.get(j);
				j--;
			}
			if (j < 0) {
				return;
			}
			int r = need - counter;
			if (entry(j, r, c - raiseCost)) {
				branch(i, k, j, r, c - raiseCost);
			}
			// raise further: the rest of bag j and then whole lower bags, fewer than k beyond need
			for (int u = sequence.get(j) - r; u < k && (raiseCost = cost(i, u + need)) <= c;) {
				if (u > 0 && entry(j, sequence.get(j), c - raiseCost)) {
					branch(i, k + u, j, sequence.get(j), c - raiseCost);
				}
				do {
					j--;
				} while (j >= 0 && sequence.get(j) == 0);
				if (j < 0) {
					break;
				}
				u += sequence.get(j);
			}
		}
	}

	public long getNumberOfRecConsideredInstances() {
		return recConsideredInstances;
	}

	/** share of the hopeful tests whose CostWaster call returned a sequence, 0 before any */
	public double getHopeTestSuccessRate() {
		return hopefulTests == 0 ? 0 : successfulHopefulTests / (double) hopefulTests;
	}

	public int getNoOfAEGHopeTests() {
		return hopeTests;
	}

	/** cost against the original of the best solution known: the fast heuristic's, then the one returned */
	public int getCurrentUpperbound() {
		return currentUpperbound;
	}
}
