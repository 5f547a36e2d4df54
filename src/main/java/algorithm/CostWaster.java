/*
 * Searches for degree sequences that spend an exact extra degree budget on top of an anonymized
 * sequence by lifting vertices from one degree block to higher ones, while each block ends up
 * either empty or holding at least k vertices. iterateOverAllDegreeSequences tries, in order, a
 * one-level greedy pass, a bit-set dynamic program with backtracking reconstruction, a multi-level
 * greedy pass and finally an exhaustive recursive search, stopping at the first phase that
 * succeeds. Each phase describes its moves as an array of Triple objects whose T value at index i
 * is the number of vertices lifted from degree i to i+1, and hands them to examineSequence.
 * examineSequence builds the resulting sequence, checks it and its difference to the original for
 * realizability, and collects it in a shared set capped by maxFoundSolutions. In realizable mode
 * the public entry points reject an odd total budget before searching.
 */
package algorithm;

import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.Triple;

import benchmarks.MainCLIAnonymizerAndAlternativeRealizer;

import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.mutable.MutableInt;

/**
 * Distributes additional degree increases ("wasted" cost) over an anonymized
 * degree sequence while keeping every non-empty degree block of size at least k.
 */
public class CostWaster {

	/**
	 * Default cap on stored solutions used by the four-argument constructor; as a shared mutable
	 * holder it is read once per construction, so a change affects only instances created
	 * afterwards.
	 */
	public static final MutableInt COSTWASTER_UPPERBOUND_NO_SOLUTIONS = new MutableInt(2);
	/**
	 * Limit on minValue * cost * maxDegree, the rough size of the dynamic-programming table; above
	 * it determineOneIncreasesDynProg returns false without building a table.
	 */
	private static final long DYN_PROG_TABLE_UPPER_BOUND = 1_000_000L;

	/**
	 * Reports whether blocks with at least 2k-1 vertices hold enough surplus beyond 2k-1 to absorb
	 * minAddCost, counting a block only when the block above it survives; with maximum degree 0
	 * the loop never runs and the result is false.
	 */
	public static boolean canYouWasteDegreeOneVertices(CompactDegreeSequence seq, int minAddCost, int k) {
		int f = 2 * k - 1;
		/*
		 * decide which blocks remain after taking vertices away
		 */
		boolean remainingBlocks[] = new boolean[seq.getMaxDegree() + 1];
		for (int i = 0; i <= seq.getMaxDegree(); i++) {
			if (i == seq.getMaxDegree()) {
				remainingBlocks[i] = seq.get(i) >= k;
			} else {
				remainingBlocks[i] = (seq.get(i) >= f) || (seq.get(i + 1) >= f && seq.get(i) >= k);
			}
		}

		// cost:
		int c = 0;
		for (int i = 0; i < seq.getMaxDegree(); i++) {
			// For k = 2, f = 3: a block of 5 vertices whose upper neighbour survives adds 5 - 3 =
			// 2 to c, and the method returns as soon as c reaches minAddCost.
			if (seq.get(i) >= f && remainingBlocks[i + 1]) {
				c += seq.get(i) - f;
			}
			if (c >= minAddCost) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Set to true once a sequence with a realizable difference to the original
	 * sequence has been found
	 */
	private boolean foundRealizable = false;

	/**
	 * The original sequence
	 */
	private final CompactDegreeSequence originalSequence;

	/**
	 * A sequence with maybe enlarged maximum degree
	 */
	private CompactDegreeSequence anonSequence;

	/**
	 * the k in k-anonymity
	 */
	private final int k;

	/**
	 * The very maxDegree
	 */
	private int maxDegree;

	/**
	 * The cost to waste
	 */
	private final int cost;

	/**
	 * The difference cost when creating sequence d' = anonSequence without much
	 * adding degrees to reach this degr seq.
	 */
	private final int costSoFar;

	/**
	 * The increase required to create the actual anon Sequence
	 */
	private int[] solIncrease;
	/*
	 * stored solution sequences
	 */
	private Set<CompactDegreeSequence> solutions = null;

	/**
	 * When true, a sequence is stored only if it and its difference to the original are both
	 * realizable, and the odd-parity shortcut applies.
	 */
	private final boolean findRealizableSequence;

	/**
	 * Cap on stored solutions; the searches that examine several sequences stop once the set
	 * reaches it.
	 */
	private final int maxFoundSolutions;

	public CostWaster(CompactDegreeSequence compactDegreeSequence, CompactDegreeSequence anonSequence, int addCost,
			int k) {
		this(compactDegreeSequence, anonSequence, addCost, k, true, COSTWASTER_UPPERBOUND_NO_SOLUTIONS.intValue());
	}

	/**
	 * Instantiates a new cost wasting instance
	 * 
	 * @param compactDegreeSequence
	 *            The original degree sequence to anonymize
	 * @param anonSequence
	 *            a sequence which already includes extensions to create
	 * @param addCost
	 *            The cost to waste
	 * @param k
	 *            the k in k-anonymity
	 * @param findRealizableSequence
	 *            if set true, only realizable sequences are found, otherwise also
	 *            non-realizable seqs are stored
	 * @param maxStoredSolutions
	 *            the maximum number of solutions to store
	 */
	public CostWaster(CompactDegreeSequence compactDegreeSequence, CompactDegreeSequence anonSequence, int addCost,
			int k, boolean findRealizableSequence, int maxStoredSolutions) {
		this.k = k;
		this.originalSequence = compactDegreeSequence;
		this.anonSequence = anonSequence;
		// Degree sum of the anonymized sequence minus the original, i.e. the degree already added;
		// the public entry points add cost to it to test parity.
		this.costSoFar = anonSequence.difference(compactDegreeSequence).getTotalDegreeSum();
		this.maxDegree = anonSequence.getMaxNonZeroDegree();
		this.solIncrease = new int[maxDegree + 1];
		// solIncrease[i] is a running sum of original minus anonymized counts over degrees 0..i,
		// so solIncrease[i] - solIncrease[i-1] gives the difference at block i; original blocks
		// 3,1 and anonymized 2,2 give 1, 0.
		this.solIncrease[0] = compactDegreeSequence.get(0) - anonSequence.get(0);
		for (int i = 1; i < maxDegree; i++) {
			this.solIncrease[i] = compactDegreeSequence.get(i, 0) - anonSequence.get(i) + this.solIncrease[i - 1];
		}
		this.solIncrease[maxDegree] = 0;
		this.cost = addCost;
		this.findRealizableSequence = findRealizableSequence;
		this.solutions = new HashSet<CompactDegreeSequence>();
		this.maxFoundSolutions = maxStoredSolutions;
	}

	/**
	 * Tries increasing blocks of degrees by several levels at once.
	 * 
	 * @return the best found
	 */
	private int determineBalancedIncreasesHeuristic(boolean constructSolution) {
		Triple[] wasteTriples = new Triple[maxDegree + 1];
		int maxIncreasedDegrees = 0;
		// Each level from 2 to maxDegree - 2 is a separate attempt with fresh triples; the result
		// is the best degree total over all attempts, or 0 in realizable mode when nothing was
		// stored.
		for (int degIncLevel = 2; degIncLevel < this.maxDegree - 1; degIncLevel++) {

			for (int i = 0; i < wasteTriples.length; i++) {
				wasteTriples[i] = new Triple(maxDegree, 0, 0);
			}
			int increasedDegrees = 0;
			int remainingIncrease = 0;
			for (int i = 0; i <= maxDegree - degIncLevel; i++) {
				remainingIncrease = cost - increasedDegrees;
				if (remainingIncrease == 0) {
					break;
				}
				if (remainingIncrease < 0) {
					throw new IllegalAccessError(
							"This case should never occur!! " + "Line " + DebugHelper.getLineNumber() + " in class "
									+ DebugHelper.getClassName());
				}
				// Vertices of block i that may move: the block keeps at least k and at least the
				// per-block difference derived from solIncrease; a zero or negative result skips
				// the block.
				int noOfIncreasableDegrees = anonSequence.get(i)
						- Math.max(solIncrease[i] - (i > 0 ? solIncrease[i - 1] : 0), k);

				// if not solution increased to meet k
				if (noOfIncreasableDegrees > 0) {
					int noOfActuallyIncreased = 0;
					int actualIncLevel = 0;
					// Budget covers lifting every increasable vertex degIncLevel levels; e.g. 3
					// vertices at level 2 cost 6, allowed if remainingIncrease is at least 6.
					if (noOfIncreasableDegrees * degIncLevel <= remainingIncrease) {
						// A group under k landing in an empty block would form an undersized
						// block, so the target is lowered to the nearest non-empty block above i;
						// if there is none, nothing moves.
						if (anonSequence.get(i + degIncLevel) <= 0 && noOfIncreasableDegrees < k) {
							int j = i + degIncLevel;
							while (j > i && anonSequence.get(j) == 0) {
								j--;
							}
							if (anonSequence.get(j) > 0) {
								noOfActuallyIncreased = noOfIncreasableDegrees;
								actualIncLevel = j - i;
							}

						} else {
							noOfActuallyIncreased = noOfIncreasableDegrees;
							actualIncLevel = degIncLevel;
						}

					} else {
						// Budget is short: if the vertices outnumber it, it is spent by lifting
						// that many one level, provided the next block is non-empty or the new
						// group reaches k.
						if (noOfIncreasableDegrees >= remainingIncrease) {
							if (anonSequence.get(i + 1) > 0 || remainingIncrease >= this.k) {
								noOfActuallyIncreased = remainingIncrease;
								actualIncLevel = 1;
							}
						} else if (noOfIncreasableDegrees < k
								&& anonSequence.get(i + remainingIncrease / noOfIncreasableDegrees) <= 0) {
							int j = i + remainingIncrease / noOfIncreasableDegrees;
							while (j > i && anonSequence.get(j) == 0) {
								j--;
							}
							if (anonSequence.get(j) > 0) {
								noOfActuallyIncreased = noOfIncreasableDegrees;
								actualIncLevel = j - i;
							}
						} else {
							// Otherwise all move up remainingIncrease / noOfIncreasableDegrees
							// levels; e.g. 3 vertices with 7 left move 2 levels, spending 6.
							noOfActuallyIncreased = noOfIncreasableDegrees;
							actualIncLevel = remainingIncrease / noOfIncreasableDegrees;
						}
					}
					increasedDegrees += noOfActuallyIncreased * actualIncLevel;
					// A vertex moving L levels crosses L boundaries, so each boundary triple from
					// i to i+L-1 gains the count; examineSequence then removes it at the start
					// block and adds it at the end block, leaving intermediate blocks unchanged.
					for (int j = i; j < i + actualIncLevel; j++) {
						int actualIncrease = Math.min(noOfIncreasableDegrees, remainingIncrease);
						wasteTriples[j].setT(wasteTriples[j].getT() + actualIncrease);
					}
				}
			}

			maxIncreasedDegrees = Math.max(maxIncreasedDegrees, increasedDegrees);
			// Returns as soon as the solution set reaches its cap.
			if (increasedDegrees >= cost && constructSolution) {
				examineSequence(wasteTriples);
				if (solutions.size() >= maxFoundSolutions) {
					return increasedDegrees;
				}
			}
		}
		// In realizable mode a degree total without any stored sequence is reported as 0, so the
		// caller moves on to the next phase.
		if (solutions.size() < 1 && findRealizableSequence)
			return 0;

		return maxIncreasedDegrees;
	}

	/**
	 * Exhaustive search: block i chooses how many of its vertices to lift to i+1, trying larger
	 * counts first, and recurses until the budget is spent exactly. Returns true if any branch
	 * stored a sequence, stopping early once the cap is reached.
	 */
	private boolean determineIncreases(int i, int remainingCost, Triple[] wasteTriples) {
		if (solutions.size() >= maxFoundSolutions) {
			return true;
		}
		// Vertices pushed up from block i-1 join block i, so a vertex can climb several levels
		// along a chain of triples.
		int currentBlockSize = anonSequence.get(i) + wasteTriples[i - 1].getT();
		if (i > 0 && i <= this.maxDegree) {
			// With the budget spent, the block as it stands must be empty or hold at least k
			// vertices; all higher triples are then zeroed before the sequence is examined.
			if (remainingCost == 0) {
				// either delete all degrees or keep at least k
				if (currentBlockSize < k && currentBlockSize > 0) {
					return false;
				}
			} else {
				// The top block has no level above it in the extended sequence, so unspent budget
				// here is a dead end.
				if (i == maxDegree) {
					return false;
				}
				boolean solFound = false;
				int max = Math.min(remainingCost, currentBlockSize);
				wasteTriples[i] = new Triple(0, 0, 0);
				for (int j = max; j >= 0; j--) {
					// Only counts leaving block i empty or with at least k are tried; with k = 2,
					// a block of 5 and budget 4 accepts 3, 2, 1 and 0 but rejects 4, which would
					// leave 1.
					if (currentBlockSize - j == 0 || currentBlockSize - j >= k) {
						wasteTriples[i].setT(j);
						wasteTriples[i].setC(j);
						solFound = this.determineIncreases(i + 1, remainingCost - j, wasteTriples) || solFound;
						if (solutions.size() >= maxFoundSolutions) {
							return solFound;
						}
					}
				}
				return solFound;

			}
		} else {
			throw new IllegalAccessError("This case should never occur!! " + "Line " + DebugHelper.getLineNumber()
					+ " in class " + DebugHelper.getClassName());
		}

		for (int j = i; j <= maxDegree; j++) {
			wasteTriples[j] = new Triple(0, 0, 0);
		}
		return examineSequence(wasteTriples);
	}

	/**
	 * Exact search where every moved vertex rises exactly one level: bit c of table[i][t] is set
	 * when blocks 0..i can all be left empty or with at least k vertices, t vertices leave block
	 * i, and the blocks below lift c vertices in total.
	 */
	private boolean determineOneIncreasesDynProg() {
		int minValue = Math.min(this.cost, this.originalSequence.getMaxVerticesWithSameDegree());
		// Multiplying as a double keeps a large product from overflowing int before the
		// comparison.
		if ((1.0 * minValue) * cost * maxDegree > DYN_PROG_TABLE_UPPER_BOUND)
			return false;
		// try dynamic programming to decrease the needed sequences.
		this.table = new BitSet[this.maxDegree + 1][];

		for (int i = 0; i <= this.maxDegree; i++) {
			this.table[i] = new BitSet[minValue + 1];
			for (int j = 0; j <= minValue; j++) {
				this.table[i][j] = new BitSet(this.cost + 1);
			}
		}
		int mint = 0;
		int maxt = 0;
		for (int i = 0; i <= maxDegree; i++) {
			for (int t = 0; t <= Math.min(cost, this.originalSequence.get(i, 0)); t++) {
				for (int c = 0; c <= this.cost; c++) {
					if (i != 0) {
						mint = 0;
						if (anonSequence.get(i - 1) == 0) {
							maxt = 0;
						} else {
							// tt is how many vertices leave block i-1; capping it by c keeps c -
							// tt a valid bit index, and it is 0 when block i-1 is empty.
							maxt = Math.min(this.originalSequence.get(i - 1, 0) - this.solIncrease[i - 1], c);
						}
						this.table[i][t].clear(c);
						for (int tt = mint; tt <= maxt; tt++) {
							if (anonSequence.get(i) - t + tt == 0 || anonSequence.get(i) - t + tt >= k) {
								if (this.table[i - 1][tt].get(c - tt)) {
									this.table[i][t].set(c);
								}
							}
						}
					} else {
						// Block 0 has nothing below, so only c = 0 is reachable; with k = 2 and 4
						// vertices, t = 0, 1, 2 and 4 are valid, while t = 3, leaving 1, is not.
						if (c == 0 && (anonSequence.get(i) >= k + t || anonSequence.get(i) == t)) {
							this.table[i][t].set(c);

						} else {
							this.table[i][t].clear(c);
						}
					}
				}
			}
			if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 8) {
				System.out.println(Arrays.toString(this.table[i]));
			}
		}
		int maxI = Math.min(originalSequence.get(maxDegree, 0), cost);
		boolean foundSolution = false;
		for (int i = 0; i <= maxI; i++) {
			// Accepted top counts are none, all of the top block, or at least k lifted while at
			// least k stay; the lower blocks must then spend exactly cost - i.
			if ((i == 0 || i == anonSequence.get(maxDegree) || anonSequence.get(maxDegree) - i >= k && i >= k)
					&& this.table[maxDegree][i].get(cost - i)) {
				foundSolution = true;
				Triple[] wasteTriples = new Triple[maxDegree + 1];
				wasteTriples[maxDegree] = new Triple(maxDegree, i, cost - i);
				recursivelyBuildAllSolutionSequences(maxDegree, wasteTriples);
			}
		}
		// In realizable mode, a table hit counts only if a built sequence was stored.
		return foundSolution && (solutions.size() > 0 || !findRealizableSequence);

	}

	/**
	 * @return the number of degrees that can be increased by one
	 */
	public int determineOneIncreasesHeuristic() {
		return determineOneIncreasesHeuristic(false);
	}

	/**
	 * Greedy single-level pass whose triples are capped by the budget still unspent before each
	 * block; with cost 5 and increasable counts 3 then 4, the triples get 3 and 2.
	 */
	private int determineOneIncreasesHeuristic(boolean constructSolution) {
		Triple[] wasteTriples = new Triple[maxDegree + 1];
		wasteTriples[maxDegree] = new Triple(maxDegree, 0, 0);
		int singleIncreases = 0;
		int maxRemainingIncrease = 0;
		for (int i = 0; i < maxDegree; i++) {
			wasteTriples[i] = new Triple(i, 0, 0);
			maxRemainingIncrease = Math.max(0, cost - singleIncreases);
			// A non-empty block above means the lifted vertices join an existing block instead of
			// opening a new one.
			if (anonSequence.get(i) > k && anonSequence.get(i + 1) > 0) {
				int inc = anonSequence.get(i) - Math.max(solIncrease[i] - (i > 0 ? solIncrease[i - 1] : 0), k);
				singleIncreases += inc;
				wasteTriples[i].setT(Math.min(inc, maxRemainingIncrease));
			}
		}
		if (singleIncreases >= cost && constructSolution) {
			// If the sequence is not stored, the count is reported as 0 so the caller does not
			// treat this phase as a success.
			if (!examineSequence(wasteTriples)) {
				singleIncreases = 0;
			}
		}
		return singleIncreases;
	}

	/**
	 * @param wasteTriples
	 * @return true if the resulting sequence was stored as a solution
	 */
	private boolean examineSequence(Triple[] wasteTriples) {
		if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 5) {
			System.out.println("===");
			System.out.println("seq:\t" + anonSequence);
			System.out.println("trip:\t" + Arrays.toString(wasteTriples));
		}
		// The extra last slot holds the vertices lifted out of the top block.
		int[] newsequence = new int[maxDegree + 2];
		Arrays.fill(newsequence, 0);
		newsequence[this.maxDegree + 1] = wasteTriples[maxDegree].getT();
		for (int i = 0; i <= maxDegree; i++) {
			newsequence[i] += anonSequence.get(i) - wasteTriples[i].getT()
					+ (i > 0 ? wasteTriples[i - 1].getT() : 0);
		}

		CompactDegreeSequence seq = new CompactDegreeSequence(newsequence, false);
		CompactDegreeSequence differenceToOriginal = seq.difference(originalSequence);
		// foundRealizable only ever turns true and looks at the difference alone, so a sequence
		// rejected below can still set it.
		foundRealizable = foundRealizable || differenceToOriginal.isRealizable();
		if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 5) {
			System.out.println("===");
			System.out.println("newSeq:\t" + seq);
			System.out.println("diff:\t" + differenceToOriginal);
		}
		// Outside realizable mode every built sequence is stored unchecked; because the set is a
		// HashSet, an equal sequence reached by another path does not raise the count.
		if ((differenceToOriginal.isRealizable() && seq.isRealizable()) || !this.findRealizableSequence) {
			solutions.add(seq);
			if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 5) {
				System.out.println("NrOdSeqs:\t" + solutions.size());
			}
			return true;
		} else if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 5) {
			System.out.println("===");
		}
		return false;

	}

	/**
	 * @return the set of found degree sequences
	 */
	public Set<CompactDegreeSequence> getAllRealizableSequences() {
		// The set is replaced on every call, so results of earlier calls are discarded.
		solutions = new HashSet<>();
		// costSoFar + cost is the degree total added to the original, and a difference with an odd
		// degree sum cannot be realized by any graph, so the search is skipped.
		if (((this.costSoFar + this.cost) % 2 == 1) && this.findRealizableSequence) {
			return solutions;
		}
		if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 4) {
			System.out.println("============Begin CostWaster==============");
			System.out.println("OrigSeq: " + originalSequence + "; " + Arrays.toString(solIncrease));
			System.out.println("cost: " + cost + "\t anonSeq: " + anonSequence);
		}
		iterateOverAllDegreeSequences();
		if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 4) {
			System.out.println("Realizable Solution found: " + foundRealizable);
			System.out.println("============End CostWaster==============");
		}
		return solutions;
	}

	/**
	 * @return whether a sequence with a realizable difference to the original was
	 *         found
	 */
	public boolean isThereARealizableSequences() {
		// Unlike getAllRealizableSequences, this keeps the current solution set, so earlier
		// solutions still count toward the cap; the answer comes from the sticky foundRealizable
		// flag.
		if (((this.costSoFar + this.cost) % 2 == 1) && this.findRealizableSequence) {
			return false;
		}
		if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 5) {
			System.out.println("============Begin CostWaster==============");
			System.out.println("OrigSeq: " + originalSequence + "; " + Arrays.toString(solIncrease));
			System.out.println("anonSeq: " + anonSequence + "; cost: " + cost);
		}
		iterateOverAllDegreeSequences();
		if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 5) {
			System.out.println("Realizable Solution found: " + foundRealizable);
			System.out.println("============End CostWaster==============");
		}
		return foundRealizable;
	}

	/**
	 * If a solution is found, then the solutions are stored in {@link #solutions}
	 */
	public boolean iterateOverAllDegreeSequences() {
		boolean solFound = false;
		// Phases run from cheapest to most exhaustive, and each later one runs only if the earlier
		// ones found nothing.
		int increases = this.determineOneIncreasesHeuristic(true);
		if (increases >= cost) {
			solFound = true;
		}
		if (!solFound) {
			solFound = this.determineOneIncreasesDynProg();
		}
		if (!solFound) {
			solFound = this.determineBalancedIncreasesHeuristic(true) >= cost;
		}
		if (!solFound) {
			if (MainCLIAnonymizerAndAlternativeRealizer.logLevel > 5) {
				System.out.println("start exact cost-wasting");
			}

			// The search may use up to cost/k new levels above the current top, each of which
			// needs at least k vertices. This replaces anonSequence, maxDegree and solIncrease for
			// all later calls on this instance.
			this.anonSequence = new CompactDegreeSequence(this.anonSequence,
					this.anonSequence.getMaxDegree() + 1 + this.cost / this.k);
			this.maxDegree = this.anonSequence.getMaxDegree();
			this.solIncrease = Arrays.copyOf(this.solIncrease, this.maxDegree + 1);

			// Block 0 is handled here because determineIncreases reads the triple of the block
			// below, starting at block 1; larger lift counts are tried first.
			int max = Math.min(this.cost, this.anonSequence.get(0));
			Triple[] wasteTriples = new Triple[this.maxDegree + 1];
			wasteTriples[0] = new Triple(0, 0, 0);
			for (int i = max; i >= 0; i--) {
				if (this.anonSequence.get(0) - i == 0 || this.anonSequence.get(0) - i >= k) {
					wasteTriples[0].setT(i);
					wasteTriples[0].setC(i);
					if (this.determineIncreases(1, this.cost - i, wasteTriples)) {
						solFound = true;
					}
				}
			}

		}

		return solFound;
	}

	/**
	 * Built by determineOneIncreasesDynProg and read by recursivelyBuildAllSolutionSequences,
	 * indexed by degree and by vertices leaving that block, with one bit per cost spent below.
	 */
	private BitSet[][] table;

	/**
	 * Walks the table from the top block down, re-checking the forward pass's conditions to
	 * enumerate every predecessor choice, and examines each complete triple array on reaching
	 * block 0.
	 */
	private void recursivelyBuildAllSolutionSequences(int i, Triple[] wasteTriples) {
		if (solutions.size() >= maxFoundSolutions)
			return;
		if (i > 0) {
			int t = wasteTriples[i].getT();
			int c = wasteTriples[i].getC();

			int mint = 0;
			int maxt = 0;
			{
				mint = 0;
				if (anonSequence.get(i - 1) == 0) {
					maxt = 0;
				} else {
					maxt = Math.min(this.originalSequence.get(i - 1) - this.solIncrease[i - 1], c);
				}
				for (int tt = mint; tt <= maxt; tt++) {
					if (anonSequence.get(i) - t + tt == 0 || anonSequence.get(i) - t + tt >= k) {
						if (this.table[i - 1][tt].get(c - tt)) {
							wasteTriples[i - 1] = new Triple(i - 1, tt, c - tt);
							recursivelyBuildAllSolutionSequences(i - 1, wasteTriples);
							// Clearing the slot after the recursive call lets the next tt reuse it
							// for another branch.
							wasteTriples[i - 1] = null;
						}
					}
				}
			}
		} else {
			this.examineSequence(wasteTriples);
		}

	}

}
