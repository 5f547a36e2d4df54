package algorithm;

import algorithm.alternativeRealizer.BlockRaiseListComputer;
import algorithm.alternativeRealizer.RaiseSequenceEntry;
import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.GraphInterface;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Erdös Gallai style feasibility check on the raise sequence between the
 * initial and a solution degree sequence, which also takes the adjacencies of
 * the graph into account.
 */
public class ErdosGallaiAdvanced implements ErdosGallaiInterface {

	private GraphInterface graph;

	private CompactDegreeSequence init;

	public long time1 = 0, time2 = 0;

	public long noOfEGCalls = 0;

	public long maxRFail = 0;

	/**
	 * Returns the amount by which the condition fails at the first failing r, or 0.
	 */
	@Override
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll) {

		/*
		 * the solution is converted to a raise sequence; if fixAll is false,
		 * entries raising a degree by exactly one are not checked against the
		 * graph
		 */
		noOfEGCalls++;
		List<RaiseSequenceEntry> degreeRaiseList = new ArrayList<>(
				1000);

		// Keeps raise entries 1-based as r in the Erdös Gallai sums.
		degreeRaiseList.add(null); // dummy entry so that indices start at 1
		TIntSet solutionDegreeSet = new TIntHashSet();
		List<RaiseSequenceEntry> degreeBlockRaiseList = new BlockRaiseListComputer()
				.generateBlockRaiseListBottomUp(init, sol);
		// One entry per vertex; flag 0 when the source degree was already a target of an earlier
		// block, and such entries skip every graph check.
		for (RaiseSequenceEntry t : degreeBlockRaiseList) {
			for (int i = 0; i < t.getThird(); i++) {
				if (solutionDegreeSet.contains(t.getFirst())) {
					degreeRaiseList.add(new RaiseSequenceEntry(t.getFirst(), t
							.getSecond(), 0));
				} else {
					degreeRaiseList.add(new RaiseSequenceEntry(t.getFirst(), t
							.getSecond(), 1));
				}
				solutionDegreeSet.add(t.getSecond());
			}
		}
		// The dummy null always sorts to index 0.
		Collections.sort(degreeRaiseList,
				new Comparator<RaiseSequenceEntry>() {
					@Override
					public int compare(RaiseSequenceEntry o1,
							RaiseSequenceEntry o2) { // smallest raise entries
						// at front

						if (o1 == null) {
							return -1;
						}
						if (o2 == null) {
							return 1;
						}
						if (o2.getSecond() - o2.getFirst() != o1.getSecond()
								- o1.getFirst()) {
							// smallest difference comes first
							return (o1.getSecond() - o1.getFirst())
									- (o2.getSecond() - o2.getFirst());
						} else {
							// element with the larger target degree should
							// come first
							return o2.getSecond() - o1.getSecond();
						}
					}
				});
		int sum1 = 0;
		int minimalSumSoFar = 0;
		// sum1 sums the raises of the first r entries.
		for (int r = 1; r < degreeRaiseList.size(); r++) {
			long startTime = System.currentTimeMillis();
			RaiseSequenceEntry t = degreeRaiseList.get(r);

			sum1 += t.getSecond() - t.getFirst();

			// Complete-graph term, e.g. r=3 gives 6.
			int mul = r * (r - 1);
			if (mul > 0) {
				/*
				 * reduce mul by the entries before r whose vertices are all
				 * adjacent to a vertex of entry r or already taken
				 */
				int j = r;//
				RaiseSequenceEntry t1 = degreeRaiseList.get(j);
				if ((fixAll || t1.getSecond() - t1.getFirst() != 1)
						&& t1.getThird() == 1) {

					// Minimum over the vertices of entry r; each earlier entry without a free
					// non-adjacent vertex adds 2.
					int minimalSum = Integer.MAX_VALUE;
					/* iterate over all vertices in S_1 */
					for (int nodet1 : graph.getVerticesWithDegree(t1
							.getFirst())) {
						int sum = 0;

						TIntSet alreadyTaken = new TIntHashSet();
						/*
						 * check for each earlier entry whether it still has a
						 * vertex not adjacent to nodet1 that is not taken yet
						 */
						for (int l = 1; l < j; l++) {
							RaiseSequenceEntry t2 = degreeRaiseList
									.get(l);

							if ((fixAll || t2.getSecond() - t2.getFirst() != 1)
									&& t2.getThird() == 1) {
									boolean subtract = true;
									for (int nodet2 : graph.getVerticesWithDegree(t2
											.getFirst())) {
										if (!graph
												.isAdjacent(nodet1, nodet2)) {
											if (alreadyTaken.add(nodet2)) {
												// a partner for nodet1 is
												// found
												subtract = false;
												break;
											}
										}
									}
									if (subtract) {
										sum += 2;
									}
							}

						}
						minimalSum = Math.min(minimalSum, sum);
					}
					// No vertex of that degree leaves mul unreduced.
					if (minimalSum != Integer.MAX_VALUE) {
						minimalSumSoFar += minimalSum;
						// Reductions from all earlier r stay subtracted.
						mul = mul - minimalSumSoFar;
					}

					j++;
				}
			}
			time1 += System.currentTimeMillis() - startTime;

			startTime=System.currentTimeMillis();
			int sum2 = 0;
			// get sum of min(r,di) for all entries after r
			for (int i = r + 1; i < degreeRaiseList.size(); i++) {
				RaiseSequenceEntry t1 = degreeRaiseList.get(i);
				sum2 += Math.min(r, t1.getSecond() - t1.getFirst());

				if ((fixAll || t1.getSecond() - t1.getFirst() != 1)
						&& t1.getThird() == 1) {
					int[] nodesOneDegree = graph.getVerticesWithDegree(t1
							.getFirst());
					// maximum number of entries up to r that have a vertex not
					// adjacent to some vertex of this entry
					int maxNonAdjacentNodes = 0;
					// Past min(r, raise) no reduction is possible, so the search stops.
					for (int l = 0; l < nodesOneDegree.length; l++) {
						if (maxNonAdjacentNodes > Math.min(r, t1.getSecond()
								- t1.getFirst()))
							break;
						int nodet1 = nodesOneDegree[l];
						int nonAdjacentNodes = 0;

						for (int x = 1; x <= r; x++) {
							RaiseSequenceEntry t2 = degreeRaiseList
									.get(x);
							// A flag-0 entry among the first r disables this entry's reduction.
							if (t2.getThird() == 0) {
								nonAdjacentNodes = Integer.MAX_VALUE;
								break;
							}
							if ((fixAll || t2.getSecond() - t2.getFirst() != 1)) {
								boolean existNotAdjacentNode = false;
								for (int nodet2 : graph
										.getVerticesWithDegree(t2.getFirst())) {
									if (!graph.isAdjacent(nodet1, nodet2)) {
										existNotAdjacentNode = true;
										break;
									}
								}
								if (existNotAdjacentNode) {
									nonAdjacentNodes++;
								}
							}
						}
						maxNonAdjacentNodes = Math.max(maxNonAdjacentNodes,
								nonAdjacentNodes);
					}
					// Caps the entry's term at maxNonAdjacentNodes; e.g. r=4, raise 3, maximum 1
					// lowers the term from 3 to 1.
					if (r <= t1.getSecond() - t1.getFirst()) {
						if (r - maxNonAdjacentNodes > 0) {
							sum2 -= (r - maxNonAdjacentNodes);
						}
					} else {
						if (t1.getSecond() - t1.getFirst()
								- maxNonAdjacentNodes > 0) {
							sum2 -= t1.getSecond() - t1.getFirst()
									- maxNonAdjacentNodes;
						}
					}
				}
			}
			time2 += System.currentTimeMillis() - startTime;
			// check for Erdös Gallai Condition
			if (sum1 > mul + sum2) {
				maxRFail = Math.max(maxRFail, r);
				return (sum1 - mul - sum2);
			}
		}
		return 0;
	}

	@Override
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll,
			boolean getMaxDiff) {
		// The extra flags are ignored.
		return computeFeasibility(sol, fixAll);
	}

	@Override
	public int computeFeasibility(CompactDegreeSequence sol, boolean fixAll,
			boolean getMaxDiff, boolean checkPartialSolution) {
		return computeFeasibility(sol, fixAll);
	}

	public long getMaxRFail() {
		return maxRFail;
	}

	public long getNoOfEGCalls() {
		return noOfEGCalls;
	}

	public long getTime1() {
		return time1;
	}

	public long getTime2() {
		return time2;
	}

	public ErdosGallaiAdvanced(GraphInterface graph,
			CompactDegreeSequence init) {
		setGraph(graph, init);
	}

	@Override
	public void setGraph(GraphInterface graph, CompactDegreeSequence init) {
		this.graph = graph;
		this.init = init;
	}

}
