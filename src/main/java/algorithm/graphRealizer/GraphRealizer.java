/*
 * Searches for a set of new edges that turns a graph with one degree sequence into a graph with a
 * target degree sequence, keeping the added cost as low as a time budget allows. The public entry
 * raises a waste cost from an Erdős–Gallai lower bound in growing even steps, then walks back down
 * and bisects once some cost succeeds. For each cost, the sequences CostWaster yields are tried,
 * each by a fresh instance driven by a config from the generator. An instance pairs source degrees
 * with target degrees, binds them to graph vertices, greedily joins vertices that still need
 * degree and repairs shortfalls by rewiring added edges. After failed rounds it shifts some
 * vertices to later targets ("jumps") and retries.
 */
package algorithm.graphRealizer;

import algorithm.CostWaster;
import algorithm.FastErdosGallai;
import algorithm.UpperBound;
import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.GraphInterface;
import algorithm.dataStructures.Timer;

import dataStructures.IntTupel;
import dataStructures.Store;
import dataStructures.utils.ArrayS;
import dataStructures.utils.IntStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.lang3.mutable.MutableDouble;
import org.apache.commons.lang3.mutable.MutableInt;

public final class GraphRealizer
{

	/**
	 * One source vertex on its way to a target degree: originalDegree is fixed, degreeIncrease is
	 * set when a target is chosen and later counted down as edges are added, and vertex stays
	 * Integer.MAX_VALUE until a graph vertex is bound.
	 */
	private final class DegreeIncrease implements Cloneable
	{
		private int degreeIncrease;
		private final int originalDegree;
		private int vertex = Integer.MAX_VALUE;

		public DegreeIncrease(final int originalDegree)
		{
			this.originalDegree = originalDegree;
			degreeIncrease = 0;
		}

		/**
		 * Copies all three fields, so a trial can count the increase down and bind a vertex
		 * without touching the template entry.
		 */
		@Override
		protected DegreeIncrease clone()
		{
			final DegreeIncrease s = new DegreeIncrease(originalDegree);
			s.degreeIncrease = degreeIncrease;
			s.vertex = vertex;
			return s;
		}

		public int getDegreeIncrease()
		{
			return degreeIncrease;
		}

		public int getOriginalDegree()
		{
			return originalDegree;
		}

		public void setDegreeIncrease(final int increase)
		{
			degreeIncrease = increase;
		}

		public void setVertex(final int vertex)
		{
			this.vertex = vertex;
		}

		@Override
		public String toString()
		{
			// Shows the target as original plus increase, e.g. original 2 with increase 3 prints
			// [2->5], and adds the vertex only once one is bound.
			return "[" + originalDegree + "->" + (degreeIncrease + originalDegree)
					+ (vertex != Integer.MAX_VALUE ? ", vert:" + vertex : "") + "]";
		}
	}

	/**
	 * Holds entries still waiting for a target degree (opened) and entries whose target is chosen
	 * (final); the builders walk the degrees upward, finalizing before opening at each degree.
	 */
	private final class DegreeIncreaseCollection implements Cloneable
	{
		private final Vector<DegreeIncrease> finalDegreeIncreases;
		private final Vector<DegreeIncrease> openedDegreeIncreases = new Vector<>();

		public DegreeIncreaseCollection()
		{
			finalDegreeIncreases = new Vector<>();
		}

		/**
		 * Deep copy: each trial clones the template, then sorts, binds and decrements the copy, so
		 * the template can be reused by later trials.
		 */
		@Override
		protected DegreeIncreaseCollection clone()
		{
			final DegreeIncreaseCollection coll = new DegreeIncreaseCollection();
			for (final DegreeIncrease in : openedDegreeIncreases)
			{
				coll.openedDegreeIncreases.add(in.clone());
			}
			for (final DegreeIncrease in : finalDegreeIncreases)
			{
				coll.finalDegreeIncreases.add(in.clone());
			}
			return coll;
		}

		/**
		 * Moves up to numberVerticesToFinalize entries, oldest first, from the opened list to the
		 * final list and sets each increase to degree minus its original degree; a zero or
		 * negative count moves nothing, and fewer entries move if fewer are open.
		 */
		public void finalize(final int degree, final int numberVerticesToFinalize)
		{
			final Iterator<DegreeIncrease> iterator = openedDegreeIncreases.iterator();
			// The counter starts at 1 and is compared before it is incremented, so the body runs
			// at most numberVerticesToFinalize times.
			for (int i = 1; iterator.hasNext() && i++ <= numberVerticesToFinalize;)
			{
				final DegreeIncrease in = iterator.next();
				iterator.remove();
				in.setDegreeIncrease(degree - in.getOriginalDegree());
				finalDegreeIncreases.add(in);
			}
		}

		public Vector<DegreeIncrease> getFinalizedDegrees()
		{
			return finalDegreeIncreases;
		}

		public int getNoOpenedVertices()
		{
			return openedDegreeIncreases.size();
		}

		/**
		 * Adds entries that start at this degree; a count of zero or less adds nothing.
		 */
		public void openVertices(final int degree, final int noOfVerticesToOpen)
		{
			for (int i = 0; i < noOfVerticesToOpen; i++)
			{
				openedDegreeIncreases.add(new DegreeIncrease(degree));
			}
		}

		@Override
		public String toString()
		{
			return "DegreeIncreaseCollection [vec=" + Arrays.toString(openedDegreeIncreases.toArray())
					+ ", finalDegreeIncreases=" + Arrays.toString(finalDegreeIncreases.toArray()) + "]";
		}
	}

	/**
	 * Verbosity: above 0 prints successful trials, above 1 also prints the jump degrees.
	 */
	public static int log = 0;

	public static MutableInt MAX_INNERLOOP_ADD_MOST_PROMISING = new MutableInt(4);

	/**
	 * Smallest maxTimeBound the full isRealizable accepts, in the same seconds the Timer reports.
	 */
	public static final int MINIMUM_TIME_FOR_IS_REALIZABLE = 10;

	public static final int advancedReorg_Penalize_Constant = 2;

	/**
	 * Divisor of config.getMaxIter() that gives nonShuffleIter.
	 */
	public static final MutableInt PERCENTAGE_DISTURB_VERTEX_DEGREE_ORDER = new MutableInt(2);

	public static final MutableDouble PERCENTAGE_SHUFFLE_VERTEX_ORDER = new MutableDouble(0.1);

	public static final MutableDouble Safety_Buffer_Fac_MAX_Time_Configer = new MutableDouble(0.9);

	/**
	 * Vertex-order mode for getDegreeVertexMapping: 0 shuffles, 1 sorts by already bound
	 * neighbours, 2 sorts and then shuffles slightly.
	 */
	public static final MutableInt SHUFFLE_DEGREE_VERTEX_MAPPING = new MutableInt(0);

	/**
	 * if no solution was found, then the time will be multiplied with this factor and attempted to realize again.
	 */
	public static final MutableInt TIME_FACTOR_AS_LONG_AS_NO_SOLUTION_FOUND = new MutableInt(3);

	/**
	 * Step between tried waste costs. Below StepIncrease_Magic_Const the exponent is x itself;
	 * above it, it grows as x raised to StepIncrease_Magic_Const2, shifted so both pieces meet at
	 * the constant, and it is capped at StepIncrease_Magic_Const3. 2 << exponent equals 2 to the
	 * power exponent+1, so small x give 2, 4, 8 for x = 0, 1, 2, and a nonnegative exponent always
	 * yields an even step, which keeps the cost's parity. A negative x throws IllegalAccessError.
	 */
	private static int getStepIncrease(final int x)
	{
		if (x < 0) { throw new IllegalAccessError(); }

		final int i = x < UpperBound.StepIncrease_Magic_Const.intValue() ? x
				: (int) Math.round(UpperBound.StepIncrease_Magic_Const.intValue()
						- Math.pow(UpperBound.StepIncrease_Magic_Const.intValue(), UpperBound.StepIncrease_Magic_Const2.doubleValue())
						+ Math.pow(x, UpperBound.StepIncrease_Magic_Const2.doubleValue()));
		return 2 << Math.min(UpperBound.StepIncrease_Magic_Const3.intValue(), i);
	}

	/**
	 * Tries to realize the graph characterized by a graph sequence with a maximum waste cost of at most maxWast
	 */
	public static Store<Integer, Iterable<IntTupel>> isRealizable(final GraphInterface graph, final CompactDegreeSequence graphSequence, final CompactDegreeSequence solutionSeq,
			final int k) throws CannotRealize

	{
		// Delegates with no cost or time cap; the full overload clamps both to Integer.MAX_VALUE /
		// 2.
		return isRealizable(graph, graphSequence, solutionSeq, Integer.MAX_VALUE, Integer.MAX_VALUE, k);
	}

	/**
	 * Tries to realize the graph characterized by a graph sequence with a maximum waste cost of at most maxWast
	 */
	public static Store<Integer, Iterable<IntTupel>> isRealizable(final GraphInterface graph, final CompactDegreeSequence graphSequence, final CompactDegreeSequence solutionSeq,
			int maxWastCost, int maxTimeBound, final int k) throws CannotRealize
	{
		// Rejects budgets under MINIMUM_TIME_FOR_IS_REALIZABLE before any work is done.
		if (maxTimeBound < MINIMUM_TIME_FOR_IS_REALIZABLE)
		{
			throw new IllegalArgumentException("maxTimeBound is less than " + MINIMUM_TIME_FOR_IS_REALIZABLE + ":" + maxTimeBound);
		}
		// Halving the caps keeps sums such as addCost plus a step, or elapsed time plus the next
		// config's time, from overflowing int.
		maxWastCost = Math.min(Integer.MAX_VALUE / 2, maxWastCost);
		maxTimeBound = Math.min(Integer.MAX_VALUE / 2, maxTimeBound);
		final Timer timer = new Timer(maxTimeBound);
		// Degree total the target adds beyond the source; every returned Store key is a tried cost
		// plus this value.
		final int solutionDiffToOrig = solutionSeq.difference(graphSequence).getTotalDegreeSum();
		int minAddCosErdösSol = new FastErdosGallai(graph, graphSequence).computeFeasibility(solutionSeq, true);
		// Rounds the lower bound up so that bound plus difference is even, since each added edge
		// adds two to the degree total; e.g. bound 3 with difference 4 gives 7, which is odd, so
		// the bound becomes 4. Steps from getStepIncrease are even, so later costs keep this
		// parity.
		minAddCosErdösSol += (minAddCosErdösSol + solutionDiffToOrig) % 2;
		final SophisticatedGraphRealizerConfigGenerator generator = new SophisticatedGraphRealizerConfigGenerator(solutionDiffToOrig);
		int stepCounter = 0;
		// Costs rise by growing steps until one succeeds, the cap is passed, or the time estimate
		// shows the next config would not fit.
		for (int addCost = minAddCosErdösSol; addCost <= maxWastCost; addCost += getStepIncrease(stepCounter))
		{
			if (UpperBound.printRealizerParams > 0)
			{
				System.out.println(new StringBuilder("addCost:").append(UpperBound.largeIntFormater.format(addCost)).append(" (remaingTime: ")
						.append(timer.getRemainingTime()).append("s)").toString());
			}
			// Every HIGH_QUALITY_IN_EACH_STEP-th step runs in high-quality mode.
			if ((stepCounter % UpperBound.HIGH_QUALITY_IN_EACH_STEP.intValue()) == 0)
			{
				generator.enableHighQualityMode();
			} else
			{
				generator.disableHighQuality();
			}
			// setTimeForNextConfig supplies the expected time of the next config; if that would
			// overrun the budget, the search stops instead of starting an attempt that cannot
			// finish.
			if (timer.elapsedTimeInSeconds() + generator.setTimeForNextConfig(timer) > maxTimeBound)
			{
				throw new CannotRealize();
			}
			// One cost gets at most TIME_FACTOR_AS_LONG_AS_NO_SOLUTION_FOUND times one config's
			// time, and never more than the time that remains.
			final int maxTimeNoSolutionFound = Math.min((int) Math.floor(generator.setTimeForNextConfig(timer) * TIME_FACTOR_AS_LONG_AS_NO_SOLUTION_FOUND.intValue()),
					timer.getRemainingTime());

			Iterable<IntTupel> tmpTupel;
			if ((tmpTupel = isRealizable(graph, graphSequence, solutionSeq, addCost, generator, maxTimeNoSolutionFound, k)) != null)
			{
				// solution found ---> search for the best
				// solution
				Store<Integer, Iterable<IntTupel>> bestSolutionSoFar = new Store<>(addCost + solutionDiffToOrig, tmpTupel);
				if (timer.elapsedTimeInSeconds() + generator.setTimeForNextConfig(timer) > maxTimeBound)
				{
					return bestSolutionSoFar;
				}
				if (addCost == minAddCosErdösSol)
				{
					// first solution found is the best
					// possible one
					return bestSolutionSoFar;
				}
				if (UpperBound.printRealizerParams > 2)
				{
					System.out.println("start binary search (remaingTime: " + timer.getRemainingTime() + "s)");
				}
				// Refinement always uses high-quality configs. The walk down subtracts steps with
				// a falling counter; ub holds the lowest cost that succeeded, and lb ends at the
				// first cost that failed or fell below the lower bound.
				generator.enableHighQualityMode();
				int ub = addCost;
				int counter = stepCounter;
				int lb = addCost - getStepIncrease(counter--);
				while ((lb >= minAddCosErdösSol)
						&& ((tmpTupel = isRealizable(graph, graphSequence, solutionSeq, lb, generator, timer.getRemainingTime(), k)) != null))
				{
					bestSolutionSoFar = new Store<>(lb + solutionDiffToOrig, tmpTupel);
					if (timer.elapsedTimeInSeconds() + generator.setTimeForNextConfig(timer) > maxTimeBound)
					{
						return bestSolutionSoFar;
					}
					ub = lb;
					lb -= getStepIncrease(counter--);
				}
				if (UpperBound.printRealizerParams > 2)
				{
					System.out.println("end binary search (remaingTime: " + timer.getRemainingTime() + "s)");
				}
				if (timer.elapsedTimeInSeconds() + generator.setTimeForNextConfig(timer) > maxTimeBound)
				{
					return bestSolutionSoFar;
				}
				// Bisects between lb and ub with an even offset so parity is kept; e.g. lb 14 and
				// ub 20: half the gap is 3, rounded up to 4, so 18 is tried. The loop ends at a
				// gap of 2, the smallest gap between two costs of the same parity.
				while ((ub - lb) > 2)
				{
					int change = (ub - lb) >> 1;
					change += (change % 2);
					final int bound = lb + change;
					if ((tmpTupel = isRealizable(graph, graphSequence, solutionSeq, bound, generator, timer.getRemainingTime(), k)) != null)
					{
						bestSolutionSoFar = new Store<>(bound + solutionDiffToOrig, tmpTupel);
						if (timer.elapsedTimeInSeconds() + generator.setTimeForNextConfig(timer) > maxTimeBound)
						{
							return bestSolutionSoFar;
						}
						ub = bound;
					} else
					{
						lb = bound;
					}
				}
				// Key is the lowest cost that succeeded plus solutionDiffToOrig.
				return bestSolutionSoFar;
			}
			stepCounter++;
		}
		// No cost up to the cap succeeded within the budget.
		throw new CannotRealize();
	}

	/**
	 * Tries each sequence CostWaster yields for this cost, each with a fresh instance and the next
	 * config, and returns the first edge set found. Returns null when the sequences run out, or
	 * when the time since this call began plus the next config's expected time reaches maxTime.
	 */
	private static Iterable<IntTupel> isRealizable(final GraphInterface graph, final CompactDegreeSequence origSeq, final CompactDegreeSequence sol, final int addCost,
			final SophisticatedGraphRealizerConfigGenerator generator, final int maxTime, final int k)
	{
		final Timer timer = new Timer();
		final CostWaster waster = new CostWaster(origSeq, sol, addCost, k);
		for (final CompactDegreeSequence realSol : waster.getAllRealizableSequences())
		{
			final GraphRealizerConfig nextConfig = generator.getNextConfig(addCost);

			Iterable<IntTupel> tupel;
			try
			{
				final GraphRealizer realizer = new GraphRealizer(graph, origSeq, realSol, nextConfig);
				if ((tupel = realizer.isRealizable()) != null)
				{
					if (UpperBound.printRealizerParams > 2)
					{
						System.out.println(nextConfig);
					}
					if (UpperBound.printRealizerParams > 0)
					{
						System.out.println(new StringBuilder("foundSol with waste cost:").append(UpperBound.largeIntFormater.format(addCost)).toString());
					}
					return tupel;
				}
			} catch (final CannotRealize e)
			{
				if (UpperBound.printRealizerParams > 2)
				{
					System.out.println(nextConfig);
				}
				if (timer.elapsedTimeInSeconds() + generator.setTimeForNextConfig(timer) >= maxTime)
				{
					break;
				}
				continue;
			}
		}
		return null;
	}

	private final GraphInterface graph;

	private final CompactDegreeSequence initialSeq;
	private final CompactDegreeSequence solutionSeq;
	private final GraphRealizerConfig config;

	/**
	 * Trial number above which reorganizeVertexIncreases also shuffles entries within a small
	 * range; it is maxIter divided by PERCENTAGE_DISTURB_VERTEX_DEGREE_ORDER, and at least 1.
	 */
	private final int nonShuffleIter;

	/**
	 * Degrees at which the initial list both finalized and opened entries, so an entry could move
	 * past its planned target; when it is empty, no adaptation is possible.
	 */
	private Integer[] degreesWithPossibleJumps;

	/**
	 * For each entry of degreesWithPossibleJumps, the smaller of the opened and finalized counts
	 * at that degree, which bounds how many entries one jump may shift.
	 */
	private Integer[] maxAmountOfJumps;

	/**
	 * Chosen jump positions, as strictly increasing indexes into degreesWithPossibleJumps; null
	 * until the first adaptation.
	 */
	private int[] jumpDegreePosition;

	/**
	 * Jumps applied at each chosen position, from 1 up to that position's maxAmountOfJumps bound.
	 */
	private int[] numberOfJumps;

	private GraphRealizer(final GraphInterface graph, final CompactDegreeSequence iniSeq, final CompactDegreeSequence solutionSeq, final GraphRealizerConfig config)
	{
		this.graph = graph;
		initialSeq = iniSeq;
		this.solutionSeq = solutionSeq;
		this.config = config;
		nonShuffleIter = Math.max(1, config.getMaxIter() / PERCENTAGE_DISTURB_VERTEX_DEGREE_ORDER.intValue());
	}

	/**
	 * Gains one degree for e1 and one for another entry that is still short. It finds an added
	 * edge (a, b) such that e1–a and other–b, or the crossed pair, may be inserted, and replaces
	 * the edge with those two, so a and b keep their degree. It returns right after the first
	 * swap, so the edge iteration does not go on after the container has changed; it returns false
	 * when no entry and edge fit.
	 */
	private boolean advancedReorganizeSolution(final DegreeIncrease e1, final Vector<DegreeIncrease> degreeIncreases, final AbstractEdgeContainer newEdges) throws CannotRealize
	{
		config.increaseExecutedAdvancedReorganization();
		for (final DegreeIncrease deg2 : degreeIncreases)
		{
			if (deg2 == e1)
			{
				continue;
			}
			if (deg2.degreeIncrease <= 0)
			{
				continue;
			}
			for (final IntTupel tup : newEdges.getAllEdges())
			{
				if ((possibleToInsertEdge(newEdges, e1.vertex, tup.getFirst())) && (possibleToInsertEdge(newEdges, deg2.vertex, tup.getSecond())))
				{
					newEdges.remove(tup);
					newEdges.addEdges(new IntTupel(e1.vertex, tup.getFirst()));
					newEdges.addEdges(new IntTupel(deg2.vertex, tup.getSecond()));
					e1.degreeIncrease--;
					deg2.degreeIncrease--;
					config.setExecutedAdvReorganizationTime();
					return true;
				} else if ((possibleToInsertEdge(newEdges, e1.vertex, tup.getSecond())) && (possibleToInsertEdge(newEdges, deg2.vertex, tup.getFirst())))
				{
					newEdges.remove(tup);
					newEdges.addEdges(new IntTupel(e1.vertex, tup.getSecond()));
					newEdges.addEdges(new IntTupel(deg2.vertex, tup.getFirst()));
					e1.degreeIncrease--;
					deg2.degreeIncrease--;
					config.setExecutedAdvReorganizationTime();
					return true;
				}
			}
		}
		config.setExecutedAdvReorganizationTime();
		return false;
	}

	/**
	 * Advances to the next jump choice until isRealizable(collection) finds the multiset of
	 * increases graphic. Running out of choices is signalled by IllegalAccessError and becomes
	 * CannotRealize, which ends this instance's search.
	 */
	private DegreeIncreaseCollection getAdaptDegreeIncList(DegreeIncreaseCollection iniColl) throws CannotRealize
	{
		boolean realizable = false;
		while (!realizable)
		{
			try
			{
				iniColl = getAdaptiveDegreeIncreaseList2(solutionSeq);
			} catch (final java.lang.IllegalAccessError e)
			{
				throw new CannotRealize(this, -1, -1);
			}
			realizable = isRealizable(iniColl);
		}
		return iniColl;
	}

	/**
	 * Rebuilds the list as getInitialDegreeIncreaseList does, but at each chosen jump degree it
	 * finalizes and opens numberOfJumps fewer entries. Those older entries stay open for a higher
	 * target, and as many source vertices of that degree keep their degree. E.g. sources 2 of
	 * degree 1 and 2 of degree 2, targets 2 of degree 2 and 2 of degree 3: the plain list gives
	 * increases 1,1,1,1, while one jump at degree 2 gives 1 (1 to 2), then 2 (1 to 3) and 1 (2 to
	 * 3).
	 */
	private DegreeIncreaseCollection getAdaptiveDegreeIncreaseList2(final CompactDegreeSequence solutionSeq)
	{
		if ((degreesWithPossibleJumps == null) || (degreesWithPossibleJumps.length == 0))
		{
			throw new IllegalAccessError();
		}
		// First call: one jump at the first possible degree.
		if (jumpDegreePosition == null)
		{
			jumpDegreePosition = new int[1];
			numberOfJumps = new int[1];
			Arrays.fill(numberOfJumps, 1);
		} else if (!increaseInNumberOfJumpsPossible())
		{
			boolean success = false;
			// Finds the rightmost position that can move right while staying below its successor,
			// or below the end for the last one, moves it, and packs the later positions right
			// after it. E.g. with 4 jump degrees, {1,3} becomes {2,3}, while {2,3} has no movable
			// position, so the set grows to {0,1,2}.
			for (int k = jumpDegreePosition.length - 1; k >= 0; k--)
			{
				if (((k != jumpDegreePosition.length - 1) || (jumpDegreePosition[k] < (degreesWithPossibleJumps.length - 1)))
						&& ((k >= jumpDegreePosition.length - 1) || (jumpDegreePosition[k] < (jumpDegreePosition[k + 1] - 1))))
				{
					jumpDegreePosition[k]++;
					numberOfJumps[k] = 1;
					for (int next = k + 1; next < jumpDegreePosition.length; next++)
					{
						jumpDegreePosition[next] = jumpDegreePosition[next - 1] + 1;
						numberOfJumps[next] = 1;
					}
					success = true;
					break;
				}
			}
			if (!success)
			{
				if (jumpDegreePosition.length < degreesWithPossibleJumps.length)
				{
					jumpDegreePosition = new int[jumpDegreePosition.length + 1];
					for (int l = 0; l < jumpDegreePosition.length; l++)
					{
						jumpDegreePosition[l] = l;
					}
					numberOfJumps = new int[jumpDegreePosition.length];
					Arrays.fill(numberOfJumps, 1);
				} else
				{
					// No larger set of positions is possible.
					throw new java.lang.IllegalAccessError();
				}

			}
		}

		// pCount walks the chosen positions in order as deg rises, which relies on the positions
		// being increasing.
		int pCount = 0;
		final DegreeIncreaseCollection coll = new DegreeIncreaseCollection();
		for (int deg = 0; deg <= solutionSeq.getMaxDegree(); deg++)
		{
			int verticesToFinalize = Math.min(solutionSeq.get(deg), coll.getNoOpenedVertices());
			int noOfVerticesToOpen = (deg <= initialSeq.getMaxDegree() ? initialSeq.get(deg) : 0) - (solutionSeq.get(deg) - verticesToFinalize);
			if ((pCount < jumpDegreePosition.length) && (deg == degreesWithPossibleJumps[jumpDegreePosition[pCount]]))
			{
				verticesToFinalize -= numberOfJumps[pCount];
				noOfVerticesToOpen -= numberOfJumps[pCount];
				pCount++;
			}
			coll.finalize(deg, verticesToFinalize);
			coll.openVertices(deg, noOfVerticesToOpen);
		}
		return coll;
	}

	/**
	 * Binds each final entry, in list order, to the next graph vertex with its original degree,
	 * using a per-degree cursor so that no vertex is taken twice in one call. The first time a
	 * degree is met, the candidate order is redrawn: mode 0 shuffles it, modes 1 and 2 sort
	 * candidates by IntStore's ordering keyed on their count of already bound neighbours and store
	 * that order in the map, and mode 2 then shuffles within a small range.
	 */
	private void getDegreeVertexMapping(final DegreeIncreaseCollection coll, final TreeMap<Integer, Vector<Integer>> degreeToPossibleVertices)
	{
		final HashSet<Integer> assignedVertices = new HashSet<>(coll.finalDegreeIncreases.size());
		// Sized by the source's maximum degree, because entries are only opened at degrees where
		// the source has vertices.
		final int[] indexCounter = new int[initialSeq.getMaxDegree() + 1];
		Arrays.fill(indexCounter, 0);
		for (final DegreeIncrease deg : coll.getFinalizedDegrees())
		{
			Vector<Integer> s = degreeToPossibleVertices.get(deg.originalDegree);
			if (indexCounter[deg.originalDegree] == 0)
			{
				if (SHUFFLE_DEGREE_VERTEX_MAPPING.intValue() == 0)
				{
					Collections.shuffle(s);
				} else if ((SHUFFLE_DEGREE_VERTEX_MAPPING.intValue() == 1) || (SHUFFLE_DEGREE_VERTEX_MAPPING.intValue() == 2))
				{
					final Vector<IntStore<Integer>> sVec = new Vector<>();
					for (final int v : s)
					{
						sVec.add(new IntStore<Integer>(getNoAssignedNeighbors(assignedVertices, v), v));
					}
					Collections.sort(sVec);
					final Vector<Integer> newVec = new Vector<>();
					for (final IntStore<Integer> vec : sVec)
					{
						newVec.add(vec.getS2());
					}
					degreeToPossibleVertices.put(deg.originalDegree, newVec);
					s = newVec;
				}
				if (SHUFFLE_DEGREE_VERTEX_MAPPING.intValue() == 2)
				{
					ArrayS.shuffleWithinSmallRange(s, PERCENTAGE_SHUFFLE_VERTEX_ORDER.floatValue());
				}
			}

			final Integer vertex = s.get(indexCounter[deg.originalDegree]++);
			assignedVertices.add(vertex);
			deg.setVertex(vertex);
		}
	}

	/**
	 * Walks target degrees upward and matches source vertices to targets in order of arrival. At
	 * each degree, entries opened earlier fill the target slots first, oldest first; remaining
	 * slots go to source vertices of that degree, which keep their degree and never enter the
	 * list; leftover source vertices are opened. E.g. sources 2 of degree 1 and 2 of degree 2,
	 * with targets 2 of degree 2 and 2 of degree 3, give four entries of increase 1.
	 */
	private DegreeIncreaseCollection getInitialDegreeIncreaseList(final CompactDegreeSequence initialSeq, final CompactDegreeSequence solutionSeq)
	{
		final DegreeIncreaseCollection coll = new DegreeIncreaseCollection();
		final ArrayList<Integer> indices = new ArrayList<>();
		final ArrayList<Integer> amountOfJumps = new ArrayList<>();
		for (int deg = 0; deg <= solutionSeq.getMaxDegree(); deg++)
		{
			final int verticesToFinalize = Math.min(solutionSeq.get(deg), coll.getNoOpenedVertices());
			coll.finalize(deg, verticesToFinalize);
			final int noOfVerticesToOpen = (deg <= initialSeq.getMaxDegree() ? initialSeq.get(deg) : 0) - (solutionSeq.get(deg) - verticesToFinalize);
			coll.openVertices(deg, noOfVerticesToOpen);
			// A degree where old entries finish and new ones open allows a jump; in the example,
			// degree 2 with an amount of min(2, 2) = 2.
			if ((noOfVerticesToOpen > 0) && (verticesToFinalize > 0))
			{
				indices.add(deg);
				amountOfJumps.add(Math.min(noOfVerticesToOpen, verticesToFinalize));
			}
		}
		degreesWithPossibleJumps = indices.toArray(new Integer[0]);
		maxAmountOfJumps = amountOfJumps.toArray(new Integer[0]);
		if (log > 1)
		{
			System.out.println("poss:" + degreesWithPossibleJumps.length + "_" + Arrays.toString(degreesWithPossibleJumps) + "_amount of Jumps:"
					+ Arrays.toString(maxAmountOfJumps));
		}
		return coll;
	}

	/**
	 * Counts assigned vertices adjacent to vertex, iterating over the assigned set when it is
	 * smaller than the vertex's degree, and over its neighbour list otherwise.
	 */
	private int getNoAssignedNeighbors(final HashSet<Integer> assignedVertices, final int vertex)
	{
		int i = 0;
		if (assignedVertices.size() < graph.getDegree(vertex))
		{
			for (final int v : assignedVertices)
			{
				if (graph.isAdjacent(v, vertex))
				{
					i++;
				}
			}
		} else
		{
			for (final int v : graph.getNeighbors(vertex))
			{
				if (assignedVertices.contains(v))
				{
					i++;
				}
			}
		}
		return i;
	}

	/**
	 * Lists the graph vertices for each original degree in the collection; built once per instance
	 * and reused by every trial.
	 */
	private TreeMap<Integer, Vector<Integer>> getPossibleDegreeToVertexMapping(final DegreeIncreaseCollection coll)
	{
		final TreeMap<Integer, Vector<Integer>> degreeToPossibleVertices = new TreeMap<>();
		for (final DegreeIncrease co : coll.finalDegreeIncreases)
		{
			if (!degreeToPossibleVertices.containsKey(co.originalDegree))
			{
				final Vector<Integer> possibleVertices = new Vector<>();
				for (final int v : graph.getVerticesWithDegree(co.originalDegree))
				{
					possibleVertices.add(v);
				}
				degreeToPossibleVertices.put(co.originalDegree, possibleVertices);
			}
		}
		return degreeToPossibleVertices;
	}

	/**
	 * increases the first number of jumps that is still below its maximum.
	 *
	 * @return false if no number of jumps could be increased
	 */
	private boolean increaseInNumberOfJumpsPossible()
	{
		// Earlier counts that are already at their maximum are left unchanged.
		for (int i = 0; i < numberOfJumps.length; i++)
		{
			if (numberOfJumps[i] < maxAmountOfJumps[jumpDegreePosition[i]])
			{
				numberOfJumps[i]++;
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the edge set that has to be added to the graph to realize the solution sequence
	 * @throws CannotRealize
	 *             if no realization was found within the configured iterations
	 */
	private Iterable<IntTupel> isRealizable() throws CannotRealize
	{
		// The template list and the candidate vertices are built once; each trial works on a
		// clone.
		DegreeIncreaseCollection degreeIncreaseCollection = getInitialDegreeIncreaseList(initialSeq, solutionSeq);
		final TreeMap<Integer, Vector<Integer>> degreeToPossibleVertices = getPossibleDegreeToVertexMapping(degreeIncreaseCollection);

		for (int outerTrials = 1; outerTrials <= config.outerIter; outerTrials++)
		{
			// The first outer round gets config.innerLoopMostPromising extra trials on the list
			// before any jump.
			for (int innerTrials = 1; innerTrials <= (config.innerIter + (outerTrials == 1 ? config.innerLoopMostPromising : 0)); innerTrials++)
			{
				config.increaseExecutedIterations();
				final DegreeIncreaseCollection coll = degreeIncreaseCollection.clone();
				getDegreeVertexMapping(coll, degreeToPossibleVertices);
				try
				{
					// innerTrials * outerTrials sets how strongly reorganizeVertexIncreases
					// shuffles the entry order.
					final Iterable<IntTupel> realizeMapping = realizeMapping(coll.finalDegreeIncreases, innerTrials * outerTrials);
					if (GraphRealizer.log > 0)
					{
						System.out.print("sucess realize:" + outerTrials + " (inner:" + innerTrials + ")\n");
					}
					config.setExecutedLastIterationTime();
					return realizeMapping;
				} catch (final CannotRealize e)
				{
					config.setExecutedLastIterationTime();
					continue;
				}
			}
			// After a full round fails, entries are shifted by the next jump choice; this throws
			// CannotRealize once no choices remain.
			degreeIncreaseCollection = getAdaptDegreeIncList(degreeIncreaseCollection);
		}
		throw new CannotRealize();
	}

	/**
	 * checks whether the degree increases of the finalized vertices form a realizable degree sequence
	 */
	private boolean isRealizable(final DegreeIncreaseCollection iniColl)
	{
		// Counts entries per increase, growing the array to fit the largest; increases are
		// positive because each entry is finalized at a degree above the one where it was opened.
		int[] intArray = new int[10];
		for (final DegreeIncrease deg : iniColl.finalDegreeIncreases)
		{
			if (deg.degreeIncrease >= intArray.length)
			{
				intArray = Arrays.copyOf(intArray, deg.degreeIncrease + 1);
			}
			intArray[deg.degreeIncrease]++;
		}
		return (new CompactDegreeSequence(intArray, false).isRealizable());
	}

	/**
	 * An edge may be added unless it is a loop, is already added, or already exists in the graph.
	 */
	private boolean possibleToInsertEdge(final AbstractEdgeContainer newEdges, final int vertex1, final int vertex2)
	{
		if (vertex1 == vertex2)
		{
			return false;
		}
		if (newEdges.contains(new IntTupel(vertex1, vertex2)))
		{
			return false;
		}
		if (graph.isAdjacent(vertex1, vertex2))
		{
			return false;
		}
		return true;
	}

	/**
	 * Greedy pass: entries are sorted by increase, largest first, and each is joined to later
	 * entries that still need degree. Any shortfall is then repaired by simple and then advanced
	 * rewiring, capped by config.maxSimpleReorg and config.maxAdvReorg for the whole call rather
	 * than per entry. An entry that is still short throws CannotRealize.
	 */
	private Iterable<IntTupel> realizeMapping(final Vector<DegreeIncrease> finalDegreeIncreases, final int iter) throws CannotRealize
	{
		reorganizeVertexIncreases(finalDegreeIncreases, iter);
		final AbstractEdgeContainer newEdges = new BitSetBasedEdgeContainer(graph.getNumberOfVertices() + 1);
		int reorgSimpleCounter = 0, reorgAdvCounter = 0;
		final int numberOfIncreaseVertices = finalDegreeIncreases.size();
		for (int i = 0; i < numberOfIncreaseVertices; i++)
		{
			final DegreeIncrease e1 = finalDegreeIncreases.get(i);
			if (e1.degreeIncrease <= 0)
			{
				continue;
			}
			for (int j = i + 1; j < numberOfIncreaseVertices; j++)
			{
				final DegreeIncrease e2 = finalDegreeIncreases.get(j);
				if (e2.degreeIncrease <= 0)
				{
					continue;
				}
				if (possibleToInsertEdge(newEdges, e1.vertex, e2.vertex))
				{
					e1.degreeIncrease--;
					e2.degreeIncrease--;
					newEdges.addEdges(new IntTupel(e1.vertex, e2.vertex));
					if (e1.degreeIncrease == 0)
					{
						break;
					}
				}
			}
			// Both counters count attempts, failed ones included; once simple rewiring is
			// exhausted or fails, advanced rewiring is tried, and the loop stops when e1 is
			// satisfied or both fail.
			while (e1.degreeIncrease > 0 && (((reorgSimpleCounter++ < config.maxSimpleReorg) && simpleReorganizeSolution(e1, finalDegreeIncreases, newEdges))
					|| ((reorgAdvCounter++ < config.maxAdvReorg) && advancedReorganizeSolution(e1, finalDegreeIncreases, newEdges))))
			{
			}
			if (e1.degreeIncrease > 0)
			{
				throw new CannotRealize();
			}
		}
		return newEdges.getAllEdges();
	}

	/**
	 * Sorts by increase, largest first. From the second trial on, entries with equal increase are
	 * shuffled, and above nonShuffleIter entries also move within a range of 0.1 / (maxIter - iter
	 * + 1); e.g. with maxIter 20 this is 0.01 at iter 11 and 0.1 at iter 20.
	 */
	private void reorganizeVertexIncreases(final Vector<DegreeIncrease> finalDegreeIncreases, final int iter)
	{
		final Comparator<? super DegreeIncrease> d = new Comparator<GraphRealizer.DegreeIncrease>()
		{
			@Override
			public int compare(final DegreeIncrease o1, final DegreeIncrease o2)
			{
				return o2.degreeIncrease - o1.degreeIncrease;
			}
		};
		Collections.sort(finalDegreeIncreases, d);
		if (iter > 1)
		{
			ArrayS.shuffleEqualSortKeyElements(finalDegreeIncreases, d);
		}
		if (iter > nonShuffleIter)
		{
			final float per = 0.1F / (config.getMaxIter() - iter + 1);
			ArrayS.shuffleWithinSmallRange(finalDegreeIncreases, per);
		}
	}

	/**
	 * Gains two degrees for e1 alone: an added edge (a, b) for which e1–a and e1–b may both be
	 * inserted is replaced by those two edges, so a and b keep their degree. This repeats across
	 * the edges until e1 needs fewer than two. Changes are applied after the scan, and because
	 * possibleToInsertEdge only sees the container as it was, addEdges stops the same new edge
	 * from being planned twice. Nothing happens when e1 needs fewer than two.
	 */
	private boolean simpleReorganizeSolution(final DegreeIncrease e1, final Vector<DegreeIncrease> degreeIncreases, final AbstractEdgeContainer newEdges) throws CannotRealize
	{
		config.increaseExecutedSimpleReorganizeSolution();
		boolean change = false;
		if (e1.degreeIncrease >= 2)
		{
			final HashSet<IntTupel> addEdges = new HashSet<>();
			final Vector<IntTupel> removeEdges = new Vector<>();
			for (final IntTupel tup : newEdges.getAllEdges())
			{
				if ((possibleToInsertEdge(newEdges, e1.vertex, tup.getFirst())) && (!addEdges.contains(new IntTupel(e1.vertex, tup.getFirst())))
						&& (possibleToInsertEdge(newEdges, e1.vertex, tup.getSecond())) && (!addEdges.contains(new IntTupel(e1.vertex, tup.getSecond()))))
				{
					removeEdges.add(tup);
					addEdges.add(new IntTupel(e1.vertex, tup.getFirst()));
					addEdges.add(new IntTupel(e1.vertex, tup.getSecond()));
					e1.degreeIncrease -= 2;
					change = true;
					if (e1.degreeIncrease < 2)
					{
						break;
					}
				}
			}
			newEdges.removeAll(removeEdges);
			newEdges.addAll(addEdges);
		}
		config.setExecutedSimpleReorganizationTime();
		return change;
	}

}
