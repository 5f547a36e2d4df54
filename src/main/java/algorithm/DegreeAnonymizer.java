package algorithm;

import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.DegreeSequence;
import algorithm.dataStructures.GraphInterface;

import benchmarks.LogStringBuilder;
import benchmarks.MainCLIAnonymizerAndAlternativeRealizer;

import dataStructures.Store;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Set;

/**
 * Computes minimum-cost k-anonymous degree sequences by dynamic programming,
 * optionally after applying a data reduction rule.
 */
public class DegreeAnonymizer {

	/**
	 * log level of the data reduction; values greater than 0 print its costs
	 * and running time
	 */
	public static int logDR = 0;

	/**
	 * returns the costs to raise the d highest vertices with degree at most
	 * bag1 to degree bag2, or Integer.MAX_VALUE if there are fewer than d such
	 * vertices
	 */
	public static int cost(CompactDegreeSequence degree, int bag1, int d,
			int bag2) {
		// With nothing to raise, no bag is examined and the cost is 0.
		if (d == 0) {
			return 0;
		}
		// Binary search over candidate lowest bags in [b2, b1], starting just below bag1.
		int b1 = bag1;
		int b2 = 0;
		int l = Math.max(0, bag1 - 1);
		int nodes = degree.getNumberOfVerticesInBags(l, bag1);
		// binary search for the lowest bag l that is needed to collect d
		// vertices from bags l to bag1
		while (nodes < d || nodes - degree.get(l) >= d) {
			// Too few vertices in bags l..bag1, so the lowest needed bag lies below l; otherwise
			// bag l is not needed and it lies above.
			if (nodes < d) {
				b1 = l - 1;
			} else {
				b2 = l + 1;
			}
			// Empty window: l is as far as the search gets, and the check below decides whether d
			// vertices exist at all.
			if (b2 > b1) {
				break;
			}
			l = b2 + (b1 - b2) / 2;
			nodes = degree.getNumberOfVerticesInBags(l, bag1);
		}
		int sumB1 = 0, costs = 0, rest = 0;
		// All vertices of bags l+1..bag1 are raised; only the remainder comes from bag l.
		if (l < bag1) {
			sumB1 = degree.getNumberOfVerticesInBags(l + 1, bag1); // # vertices
			// in bags above l
			costs = degree.getDegreeSumsInBags(l + 1, bag1); // sum of their
			// degrees
			rest = sumB1 * bag2 - costs;
		}
		// Example with one vertex of degree 2 and two of degree 3: cost(.,3,2,5) stops at l=3 and
		// gives 2*(5-3)=4; cost(.,3,3,5) stops at l=2 and gives (2*5-6)+1*(5-2)=7.
		if (sumB1 + Math.min(degree.get(l), d - sumB1) >= d) {
			return rest + (d - sumB1) * (bag2 - l);
		} else {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * @return the first bag t >= i that starts a run of bags with at least k
	 *         vertices each, whose vertices beyond k sum up to at least k-1,
	 *         or -1 if none such bag exists
	 */
	private static int getNextFullBag(int k, int i,
			CompactDegreeSequence degreeSequence) {
		int surplus = 0;
		int ginit = -1;
		// Example k=3, bags from i holding 4,1,3,5: the run at the first bag breaks at 1, the next
		// run starts with surplus 0, reaches 2 at the last bag, and the run's first bag is
		// returned.
		for (int t = i; t <= degreeSequence.getMaxDegree(); t++) {
			if (degreeSequence.get(t) >= k) {
				if (ginit == -1) {
					ginit = t;
				}
				surplus += degreeSequence.get(t) - k;
			} else {
				// A bag below k breaks the run, so surplus is counted only within one run.
				ginit = -1;
				surplus = 0;
			}
			if (surplus >= k - 1) {
				return ginit;
			}
		}
		return -1;
	}

	/**
	 * Bit c of entry [i][t] is read as: bags 0..i, with their t highest vertices raised elsewhere,
	 * can be handled at cost c.
	 */
	public static boolean getTableEntry(CompactDegreeSequence sequence,
			BitSet[][] spaceEfficientTable, int k, int i, int t, int c) {
		// Callers pass c minus a raise cost, which goes negative when the budget is too small.
		if (c < 0) {
			return false;
		}
		if (i < 0 || t < 0 || i > sequence.getMaxDegree()) {
			throw new IllegalArgumentException();
		}
		// All of bag i is raised away, so the answer is that of the next lower nonempty bag with
		// nothing raised; bag 0 emptied completely is only possible at cost 0.
		if (t == sequence.get(i)) {
			if (i == 0) {
				if (c == 0) {
					return true;
				} else {
					return false;
				}
			} else {
				int j = i - 1;
				// Stops at bag 0 even when it is empty.
				while (sequence.get(j) == 0 && j > 0) {
					j--;
				}
				return getTableEntry(sequence, spaceEfficientTable, k, j, 0, c);
			}
		} else {
			// The table holds only t in 0..k-1.
			if (t >= k) {
				throw new IllegalArgumentException();
			}
			return spaceEfficientTable[i][t].get(c);
		}

	}

	private final GraphInterface graph;

	/**
	 * returns false if some bag with fewer than k vertices can only be filled
	 * up together with the next higher bag
	 */
	private static boolean promisingToApplyRule(
			CompactDegreeSequence parSequence, int k) {
		for (int i = 0; i <= parSequence.getMaxDegree(); i++) {
			if (parSequence.get(i) < k && parSequence.get(i) > 0) { // vertices
				// of degree i in parSequence are not anonymous
				boolean increasePossible = i + 1 <= parSequence.getMaxDegree()
						&& parSequence.get(i) + parSequence.get(i + 1) >= k;
				boolean increaseLower = i > 0
						&& parSequence.get(i) + parSequence.get(i - 1) >= k;
				if (!increaseLower && increasePossible) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * smallest cost for which the dynamic program found a solution
	 */
	private int opt = Integer.MAX_VALUE;

	/** original degree sequence, which we wish to k-anonymize */
	private final CompactDegreeSequence originalSequence;

	private final CompactDegreeSequence degreeSequence;

	private final int k;

	private final boolean findRealizableSequence;

	private final boolean applyDR;

	public final int preprocessCost;

	/** iterator to examine all k-anonymfied sequences one after another */
	public SolutionDegreeIterator solutionDegreeIterator;

	/**
	 * Handed to SolutionDegreeIterator and to the anonymizers built by data reduction.
	 */
	private final int solutionsStoredInCostWaster;

	/**
	 * Cost c at which the search stopped, without preprocessCost.
	 */
	public int lastExaminedCost;

	/**
	 * Defaults: realizable solution, data reduction, and 2 solutions kept in the cost waster.
	 */
	public DegreeAnonymizer(GraphInterface graph,
			CompactDegreeSequence degreeSequence, int k) {
		this(graph, degreeSequence, k, true, true, 2);
	}

	public DegreeAnonymizer(GraphInterface graph,
			CompactDegreeSequence degreeSequence, int k,
			boolean findRealizableSolution, boolean applyDataReduction) {
		this(graph, degreeSequence, k, findRealizableSolution,
				applyDataReduction, 2);
	}

	public DegreeAnonymizer(GraphInterface graph,
			CompactDegreeSequence degreeSequence, int k,
			boolean findRealizableSolution, boolean applyDataReduction,
			int solutionsStoredInCostWaster) {
		super();
		this.graph = graph;
		this.originalSequence = degreeSequence;

		this.k = k;
		this.applyDR = applyDataReduction;
		if (applyDataReduction) {
			long tmpTimeStamp = (logDR > 0) ? System.currentTimeMillis() : 0;
			this.degreeSequence = iniDataReduction(degreeSequence);
			// Degree changes already spent by data reduction; logged costs add it to c.
			this.preprocessCost = this.degreeSequence.difference(
					this.originalSequence).getTotalDegreeSum();
			if (logDR > 0) {
				System.out.println("DR #mods:" + this.preprocessCost + " ("
						+ ((System.currentTimeMillis() - tmpTimeStamp) / 1000d)
						+ ")");
			}
		} else {
			this.degreeSequence = degreeSequence;
			this.preprocessCost = 0;
		}
		this.findRealizableSequence = findRealizableSolution;
		this.solutionsStoredInCostWaster = solutionsStoredInCostWaster;
	}

	public DegreeAnonymizer(GraphInterface graph, int k) {
		this(graph, new CompactDegreeSequence(DegreeSequence
				.calcDegreeSequence(graph), true), k);
	}

	public DegreeAnonymizer(GraphInterface graph, int k,
			boolean findRealizableSolution, boolean applyDataReduction) {
		this(graph, new CompactDegreeSequence(DegreeSequence
				.calcDegreeSequence(graph), true), k, findRealizableSolution,
				applyDataReduction, 2);
	}

	/**
	 * returns all k-anonymization of the degree sequence which have minimal
	 * costs
	 */
	public Set<CompactDegreeSequence> getAllkAnonRealSequences() {
		// table used for dynamic programming algorithm
		BitSet[][] spaceEfficientTable = new BitSet[degreeSequence
				.getMaxDegree() + 1][];
		// The iterator shares the table, which is filled below.
		this.solutionDegreeIterator = new SolutionDegreeIterator(graph,
				spaceEfficientTable, originalSequence, degreeSequence, k,
				findRealizableSequence, !applyDR, solutionsStoredInCostWaster);

		// One row per degree 0..maxDegree, one BitSet per t in 0..k-1, bit index = cost.
		for (int i = 0; i <= degreeSequence.getMaxDegree(); i++) {
			BitSet[] e = new BitSet[k];
			spaceEfficientTable[i] = e;
			for (int t = 0; t < k; t++) {
				e[t] = new BitSet();
			}
		}
		LiuTerziDegreeAnonymizer ltSolver = new LiuTerziDegreeAnonymizer(
				degreeSequence, k); // lower bounds on the costs of table entries
		ltSolver.getMinSolSize();
		int c = 0;
		// Costs are tried in increasing order; each pass sets only bit c, reading bits c of lower
		// bags from this pass and bits below c from earlier passes.
		while (true) {
			if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 2
					&& c % 500 == 0) {
				System.out.println("dyn prog for c:" + (c + preprocessCost)
						+ "\t timeSoFar:"
						+ (System.currentTimeMillis() - MainCLIAnonymizerAndAlternativeRealizer.timeStamp)
						/ 1000d + "sec" + "\t ltSolverSize:"
						+ ltSolver.getMinSolSize());
			}
			// Bags in ascending order, so lower rows already carry bit c when a cost of 0 leaves
			// the budget at c.
			for (int i = 0; i <= degreeSequence.getMaxDegree(); i++) {
				BitSet[] bitArray = spaceEfficientTable[i];
				for (int t = 0; t < k; t++) {
					BitSet bitset = bitArray[t];

					// Entries whose lower bound exceeds c keep bit c unset.
					if (ltSolver.getMinAnonCosts(i, t) > c) {
						continue;
					}

					// No bag lies below 0, so its only entries cost 0.
					if (i == 0) {
						// is only needed to calculate the trivial solution
						if (c == 0
								&& (degreeSequence.get(i) - t >= k || degreeSequence
										.get(i) - t == 0)) {
							bitset.set(c);
						}
					} else {
						// Some vertices of bag i stay at degree i.
						if (degreeSequence.get(i) > t) {
							if (degreeSequence.get(i) - t >= k) {
								if (spaceEfficientTable[i - 1][0].get(c)) { // case
									// 2.1
									bitset.set(c);
								} else {
									// case 2.2
									// check for all bags j, where it
									// might be interesting to raise the prev.
									// vertices to degree i
									int counter = 0, j = i - 1;
									// Raise whole bags j downward to degree i while fewer than k
									// are raised and the raise cost fits in c.
									while (j >= 0
											&& (counter += degreeSequence.get(j)) < k
											&& cost(degreeSequence, i - 1,
													counter, i) <= c) {
										if (getTableEntry(
												degreeSequence,
												spaceEfficientTable,
												k,
												j,
												degreeSequence.get(j),
												c
														- cost(degreeSequence,
																i - 1, counter,
																i))) {
											bitset.set(c);
											break; // inner while loop
										}
										j--;
									}
								}
							} else { // fewer than k vertices remain in bag i
								// k-(get(i)-t) vertices must come up from below to fill bag i to
								// k; cost is MAX_VALUE if there are not that many.
								if (cost(degreeSequence, i - 1, k
										- (degreeSequence.get(i) - t), i) <= c) {
									// raise lower vertices to degree i until
									// bag i holds k vertices
									int counter = 0, j = i - 1;

									// Take whole lower bags while they do not yet cover the
									// shortfall.
									while (j >= 0
											&& counter
													+ degreeSequence.get(j) < k
													- (degreeSequence.get(i) - t)) {
										counter += degreeSequence.get(j);
										j--;
									}
									// j below 0 means too few lower vertices; bit c stays unset.
									if (j >= 0) {
										// vertices still to be raised from bag
										// j
										int r = k
												- (counter
														+ degreeSequence
																.get(i) - t);
										if (!getTableEntry(
												degreeSequence,
												spaceEfficientTable,
												k,
												j,
												r,
												c
														- cost(
																degreeSequence,
																i - 1,
																k
																		- (degreeSequence
																				.get(i) - t),
																i))) {
											// raise further vertices from bag
											// j and below

											int u = degreeSequence.get(j) - r;
											// Every vertex of bag j and above is raised; the
											// surplus beyond the shortfall is kept below k.
											while (u < k
													&& cost(
															degreeSequence,
															i - 1,
															u
																	+ k
																	- (degreeSequence
																			.get(i) - t),
															i) <= c) {
												if (getTableEntry(
														degreeSequence,
														spaceEfficientTable,
														k,
														j,
														degreeSequence.get(j),
														c
																- cost(
																		degreeSequence,
																		i - 1,
																		u
																				+ k
																				- (degreeSequence
																						.get(i) - t),
																		i))) {
													bitset.set(c);
													break;
												}
												j--;
												if (j < 0) {
													break;
												}
												// u now counts all of bag j and the bags above it,
												// plus the next lower bag.
												u = u + degreeSequence.get(j); // raise
												// the next lower bag
											}
										} else {
											bitset.set(c);
										}
									}
								}
							}

						} else {
							// All of bag i is raised, so the remaining t-get(i) come from the bags
							// below at the same cost.
							bitset.set(c, spaceEfficientTable[i - 1][t
									- degreeSequence.get(i)].get(c));
						}
					}
				}
			}
			// look for optimal (0,0) in current iteration
			if (spaceEfficientTable[degreeSequence.getMaxDegree()][0].get(c)) {
				if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 0) {
					System.out
							.println("found dyn prog solution for c:"
									+ (c + preprocessCost)
									+ "\tcurrentUpperBound:"
									+ solutionDegreeIterator
											.getCurrentUpperbound()
									+ "\t timeSoFar:"
									+ (System.currentTimeMillis() - MainCLIAnonymizerAndAlternativeRealizer.timeStamp)
									/ 1000d + "sec");
				}

				// Realizability is then checked at this and every higher c until sequences are
				// returned.
				opt = Math.min(c, opt);
				lastExaminedCost = c;
			}
			if (opt != Integer.MAX_VALUE) {
				LogStringBuilder.getLogger().addEntry("lastExaminedCost",
						c + preprocessCost);
				LogStringBuilder.getLogger().addTimeEntry(
						"timeToGetAllKAnonRealSequences", false);
				this.lastExaminedCost = c;

				Set<CompactDegreeSequence> s = null;
				// Null means no realizable sequence at cost c; the search moves on to c+1.
				if ((s = solutionDegreeIterator
						.getAllRealizableSequences(c)) != null) {
					return s;
				}
				if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 3) {
					System.out.println("test solution of size:" + c
							+ "(recInstances:"
							+ solutionDegreeIterator
									.getNumberOfRecConsideredInstances() + ")");
				}
			}
			c++;
		}

	}

	public SolutionDegreeIterator getLastSolutionDegreeIterator() {
		return solutionDegreeIterator;
	}

	/**
	 * Cost against the original sequence, so moves made by data reduction count; -1 when nothing
	 * is returned.
	 */
	public int getSizeOfMinimumSolution() {
		Set<CompactDegreeSequence> s = getAllkAnonRealSequences();
		if (s != null && s.size() > 0) {
			return s.iterator().next().difference(originalSequence)
					.getTotalDegreeSum();
		} else {
			return -1;
		}
	}

	/**
	 * returns the resulting sequence after applying data reduction
	 */
	private CompactDegreeSequence iniDataReduction(
			CompactDegreeSequence degreeSequence) {
		// Edited in place; the input sequence is left as is.
		int[] newSequence = degreeSequence.getDegreeCopy();
		Store<Integer, CompactDegreeSequence> upperBoundForKAnon = UpperBound
				.getFastUpperBoundForKAnon(degreeSequence, this.k);
		int minAddCost = upperBoundForKAnon.getS2()
				.difference(degreeSequence)
				.noOfAddDegreeOneVerticesForBeingRealizableWRSimpleErdös();
		// When CostWaster reports false, no reduction takes place.
		if (!CostWaster.canYouWasteDegreeOneVertices(degreeSequence,
				minAddCost, this.k)) {
			return new CompactDegreeSequence(newSequence,false);
		}
		int ginit = 0;
		for (int i = 0; i <= degreeSequence.getMaxDegree(); i++) {
			// Bags with at least 2k-1 vertices, e.g. 5 for k=3, mark the start of the next slice.
			if (degreeSequence.get(i) >= (k << 1) - 1) {
				ginit = i;
			} else if (degreeSequence.get(i) <= 0) {
				continue;
			} else if (i < degreeSequence.getMaxDegree()) {
				int newGinit = getNextFullBag(k, i + 1, degreeSequence);
				// No later full run, or the slice would run from bag 0 to the top degree: bag i is
				// left to the main dynamic program.
				if (newGinit <= 0
						|| (ginit <= 0 && newGinit >= degreeSequence
								.getMaxDegree())) {
					continue;
				}
				// Index 0 of the slice is degree ginit; newGinit is included.
				CompactDegreeSequence parSequence = new CompactDegreeSequence(Arrays
						.copyOfRange(newSequence, ginit, newGinit + 1),false);
				if (!promisingToApplyRule(parSequence, this.k)) {
					ginit = newGinit;
					i = newGinit;
					continue;
				}

				// Neither realizability nor data reduction is asked of the slice, so no nested
				// reduction runs.
				DegreeAnonymizer parDegreeAnon = new DegreeAnonymizer(graph,
						parSequence, this.k, false, false,
						solutionsStoredInCostWaster);
				Set<CompactDegreeSequence> parSolutions = parDegreeAnon
						.getAllkAnonRealSequences();
				for (CompactDegreeSequence parSolution : parSolutions) {
					CompactDegreeSequence difference = parSolution
							.difference(parSequence);

					// Accepts a slice solution only when its lowest bag stays anonymous (or the
					// slice starts at degree 0) and no entry of the difference is at 2 or above.
					if ((ginit == 0 || parSolution.get(0) >= this.k)
							&& (difference.getMaxDegree() == 1
							|| difference.getNumberOfVerticesInBags(2, difference.getMaxDegree()) == 0)) {
						for (int t = 0; t <= parSolution.getMaxDegree(); t++) {
							newSequence[ginit + t] = parSolution.get(t);
						}
						break;
					}
				}
				// The loop's i++ resumes after newGinit.
				ginit = newGinit;
				i = newGinit;
			} else if (degreeSequence.get(i) < this.k) {
				CompactDegreeSequence t = new CompactDegreeSequence(newSequence,false);
				int j = t.getMaxDegree() - 1;
				while (t.getNumberOfVerticesInBags(j, t.getMaxDegree()) < k) {
					newSequence[j] = 0;
					j--;
				}
				newSequence[t.getMaxDegree()] = k;
				newSequence[j] -= k
						- t.getNumberOfVerticesInBags(j + 1, t.getMaxDegree());
			}
		}

		return new CompactDegreeSequence(newSequence,false);
	}
}
