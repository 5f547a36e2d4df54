package algorithm;

import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.DegreeSequence;
import algorithm.dataStructures.GraphInterface;
import algorithm.dataStructures.Timer;
import algorithm.graphRealizer.CannotRealize;
import algorithm.graphRealizer.GraphRealizer;

import benchmarks.FKDA;

import dataStructures.IntTupel;
import dataStructures.Store;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.mutable.MutableDouble;
import org.apache.commons.lang3.mutable.MutableInt;

import progOpt.TimeLogger;

/**
 * Contains all kinds of methods to compute upper bounds for the graph
 * realizer algorithm
 */
public class UpperBound {

    /**
     * Factor to weight the influence of {@code costFrac1} against
     * {@code costFrac2} when doing the decision in
     * {@link #getFastUpperBoundForKAnon(CompactDegreeSequence, int)}
     */
    public static final MutableDouble FastUpperBound_weightFrac1 = new MutableDouble(0.40D);
    /**
     * Specifies how many realizable solutions we try before increasing the
     * upperbound
     */
    public static final MutableInt HIGH_QUALITY_IN_EACH_STEP = new MutableInt(5);
    /**
     * Switch for the output format to be human readable
     */
    public static NumberFormat largeIntFormater = NumberFormat.getInstance();
    /**
     * Factor for costFrac1 in getFastUpperBoundForKAnon, used when bag currentBag-1 holds between
     * 1 and k-1 vertices, so it cannot form a group on its own.
     */
    public static final MutableDouble MAGIC_CONSTANT_FOR_COST_LMINUS1 = new MutableDouble(1.2D);
    /**
     * Factor for costFrac1 used instead of the one above when bag currentBag-1 does not exist, is
     * empty, or already holds at least k vertices.
     */
    public static final MutableDouble MAGIC_CONSTANT_FOR_COST_LMINUS1_EMPTY = new MutableDouble(0.9D);
    /**
     * Scales costFrac1 in getFastUpperBoundForKAnon; values above 1 make opening a new group more
     * likely than merging into the last one.
     */
    public static final MutableDouble MAGIC_UPPERBOUND_HEURISTIC_CONSTANT = new MutableDouble(1.1D);
    /**
     * 0: don't print otherwise print increasing level of more detailed
     * information
     */
    public static int printRealizerParams = 0;
    /**
     * Print time and upper bound in iterative heuristics?
     */
    public static boolean printUpperBoundInHeuristicsSize = false;
    /**
     * Specifies how much more time we give for the first instance to be
     * realized
     * For example the parameter is set to 2
     * and we have X seconds for 10 instances, then the first instance is
     * processed with 2*X seconds and all remaining instances with X seconds
     */
    public static final MutableInt REALIZE_SOLUTIONS_WEIGHT_OF_FIRST = new MutableInt(4);
    public static final MutableInt StepIncrease_Magic_Const = new MutableInt(11);
    public static final MutableDouble StepIncrease_Magic_Const2 = new MutableDouble(0.50D);
    public static final MutableInt StepIncrease_Magic_Const3 = new MutableInt(15);

    /**
     * Returns upper bound on the degree sequence value that needs either to be
     * deleted or added in order to realize the graph. Uses clustering and then a simple
     * approach to increase or decrease the degrees. The upper bound is two times the minimum
     * bound that the clustering heuristics generate
     *
     * @param k k-for anonymity
     * @param orig original graph
     * @return upper bound
     */
    public static int getClusteringHeuristicUpperBound(int k, GraphInterface orig) {
        // Runs FKDA three times with different heuristics and keeps the smallest solution size.
        FKDA fkda = new FKDA();

        int bound = Math.min(Math.min(fkda.fkda(orig, k, FKDA.Heuristic.RANDOM).size(),
                fkda.fkda(orig, k, FKDA.Heuristic.BACKWARD).size()),
                fkda.fkda(orig, k, FKDA.Heuristic.FORWARD).size());

        // Doubled as described in the method comment, so the result is always even and never below
        // any single heuristic's size.
        return bound*2;
    }

    /**
     * A fast heuristic that computes a solution for the k-anonymous problem.
     * It
     * has linear run time and is only used as an upper bound on the minimum
     * value
     *
     * @param seq original degree sequence
     * @param k k-anonymous value
     * @return cost of the solution and the k-anonymous degree sequence
     */
    public static Store<Integer, CompactDegreeSequence> getFastUpperBoundForKAnon(CompactDegreeSequence seq, int k) {
        // Read once per call, so a change to the constant during the sweep has no effect on the
        // running call.
        float magic_Constant = MAGIC_UPPERBOUND_HEURISTIC_CONSTANT.floatValue();
        // With n >= k the bags together can always reach k, so the first group is always formed.
        if (seq.getTotalNumberOfVertices() < k) {
            throw new IllegalArgumentException("k is larger than n");
        }
        // Indexed by degree; arr[d] is the number of vertices the result assigns degree d.
        int[] arr = new int[seq.getMaxDegree() + 1];
        // -1 means no group exists yet; afterwards it is the degree of the lowest group built so
        // far.
        int lastFullBag = -1;
        int currentBag = seq.getMaxDegree();
        // Sweeps bags from the highest degree down, so every group is formed by raising lower
        // degrees to a higher one.
        while (currentBag >= 0)
            if (seq.get(currentBag) > 0) {
                int l = currentBag;
                // Finds the highest l such that bags l..currentBag together hold at least k
                // vertices.
                while (l >= 0 && seq.getNumberOfVerticesInBags(l, currentBag) < k)
                    l--;
                // The remaining vertices cannot form a group of k, so they are all raised into the
                // last group.
                if (l < 0) {
                    // Only reachable if no earlier group exists to take the remainder.
                    if (lastFullBag < 0) {
                        throw new IllegalArgumentException();
                    }
                    arr[lastFullBag] += seq.getNumberOfVerticesInBags(0, currentBag);
                    // Ends the sweep because every remaining bag has been absorbed.
                    currentBag = -1;
                } else {
                    // Current bag alone has fewer than k vertices, so it must either join the last
                    // group or pull vertices up from lower bags.
                    if (l < currentBag) {
                        // Cost of merging: every vertex of the current bag is raised to
                        // lastFullBag.
                        int costCurrentUpToLast = seq.get(currentBag) * (lastFullBag - currentBag);
                        // Vertices of bag l needed to fill the new group to exactly k.
                        int neededVerticesFromBlockL = k - seq.getNumberOfVerticesInBags(l + 1, currentBag);
                        // Cost of raising bags l+1..currentBag to currentBag: count times
                        // currentBag minus their degree sum.
                        int costLTillCurrentUpToCurrent = seq.getNumberOfVerticesInBags(l + 1, currentBag) * currentBag -
                                seq.getDegreeSumsInBags(l + 1, currentBag);
                        // Adds raising the needed bag-l vertices to currentBag; e.g. k=3, one
                        // vertex at 5, bag 4 empty, four at 3: l=3, needed 2, cost 0 + 2*2 = 4.
                        costLTillCurrentUpToCurrent += neededVerticesFromBlockL * (currentBag - l);
                        double costForCurrentMinus1 = (currentBag - 1) < 0
                                || seq.get(currentBag - 1) <= 0
                                || seq.get(currentBag - 1) >= k ?
                                MAGIC_CONSTANT_FOR_COST_LMINUS1_EMPTY.doubleValue() :
                                MAGIC_CONSTANT_FOR_COST_LMINUS1.doubleValue();
                        // Ratio of merge cost to new-group cost; above 1 means merging costs more.
                        double costFrac1 = magic_Constant * (double) costCurrentUpToLast * costForCurrentMinus1 /
                                costLTillCurrentUpToCurrent;
                        // Distance to the last group over the depth to bag l: a distance of 3
                        // over a depth of 2 gives 1.5.
                        double costFrac2 = (double) (lastFullBag - currentBag) / (currentBag - l);
                        // Opens a new group when no group exists or the weighted mix exceeds 1;
                        // with weight 0.40 that is 0.4*costFrac1 + 0.6*costFrac2 > 1.
                        if (lastFullBag < 0 ||
                                FastUpperBound_weightFrac1.doubleValue() * costFrac1
                                        + (1.0D - FastUpperBound_weightFrac1.doubleValue()) * costFrac2 > 1.0D) {
                            // If the leftover of bag l is below k, the whole bag is raised into
                            // the new group so no undersized remainder stays behind.
                            if (seq.get(l) - neededVerticesFromBlockL < k) {
                                arr[currentBag] = seq.getNumberOfVerticesInBags(l, currentBag);
                                lastFullBag = currentBag;
                                currentBag = l - 1;
                            } else {
                                // Otherwise the new group gets exactly k vertices and the leftover
                                // of bag l, at least k, stays as its own group at degree l.
                                arr[currentBag] = seq.getNumberOfVerticesInBags(l + 1, currentBag) +
                                        neededVerticesFromBlockL;
                                arr[l] = seq.get(l) - neededVerticesFromBlockL;
                                lastFullBag = l;
                                currentBag = l - 1;
                            }
                        } else {
                            // Merge: the current bag is raised to lastFullBag, and the sweep moves
                            // down only one bag.
                            arr[lastFullBag] += seq.get(currentBag);
                            currentBag--;
                        }
                    } else {
                        // Bag already holds at least k vertices, so it stays unchanged as its own
                        // group.
                        arr[currentBag] = seq.get(currentBag);
                        lastFullBag = currentBag;
                        currentBag--;
                    }
                }
            } else {
                currentBag--;
            }
        CompactDegreeSequence dSeq = new CompactDegreeSequence(arr, false);
        // Cost is the total degree sum of the difference between the result and the input
        // sequence.
        return new Store<>(dSeq.difference(seq).getTotalDegreeSum(), dSeq);
    }

    /**
     * A fast heuristic that computes a realizable solution for the k-anonymous problem.
     * It has linear run time and is only used as an upper bound on the minimum
     * value (in case other approaches fail)
     *
     * @param orig original graph
     * @param k k-anonymous value
     * @return realizable solution for k-anonymous value
     */
    public static int getFastUpperBoundForKAnonAndRealizable(GraphInterface orig, int k, int maxTimeInSeconds) {
        Timer timer = new Timer();
        CompactDegreeSequence origSeq = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(orig), true);

        // Timestamp is taken only when timing output is enabled.
        long t=printUpperBoundInHeuristicsSize?System.currentTimeMillis():0;
        Set<CompactDegreeSequence> allSolutions = new HashSet<>();
        Store<Integer,CompactDegreeSequence> upperBoundForKAnon = getFastUpperBoundForKAnon(origSeq, k);
        allSolutions.add(upperBoundForKAnon.getS2());
        if(printUpperBoundInHeuristicsSize) System.out.println("fast upper bound:" + largeIntFormater.format(upperBoundForKAnon.getS1())
                + " (time:" + TimeLogger.timeFormatter.format((System.currentTimeMillis()-t)/1000.0) + "s)");

        // Returns Integer.MAX_VALUE if fewer than 10 seconds remain or no candidate was realized.
        return realizeUpperBoundSolution(orig, k, origSeq, allSolutions, (int)(maxTimeInSeconds-timer.elapsedTimeInSeconds())).getS1();
    }

    /**
     * A more sophisticated heuristic that computes a solution for the k-anonymous problem.
     * It is only used as an upper bound on the minimum
     * value if more sophisticated bounds (like 2-anonymization) fail
     *
     * @param orig original graph
     * @param k k-anonymous value
     * @return realizable solution for k-anonymous (hopefully realizable value)
     */
    public static Store<Integer, Iterable<IntTupel>> getMoreSophisticatedUpperBoundForKAnonAndRealizable(GraphInterface orig, int k, int maxTimeInSeconds) {
        Timer timer = new Timer();
        CompactDegreeSequence origSeq = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(orig), true);

        long t=printUpperBoundInHeuristicsSize?System.currentTimeMillis():0;
        Set<CompactDegreeSequence> allSolutions = new DegreeAnonymizer(orig, origSeq , k, false,true).getAllkAnonRealSequences();
        // Null or empty results raise IllegalAccessError, an Error, so a catch of Exception does
        // not stop it.
        if(allSolutions!=null && allSolutions.size()!=0) {
            // Only the first solution's cost is printed.
            if(printUpperBoundInHeuristicsSize) System.out.println("more sophisticated upper bound:" + largeIntFormater.format(allSolutions.iterator().next().difference(origSeq).getTotalDegreeSum())
                    + " (time:" + TimeLogger.timeFormatter.format((System.currentTimeMillis()-t)/1000.0) + "s)");
        } else {
            throw new IllegalAccessError("more sophisticated upper bound computes null solution");
        }

        // Fewer than 10 seconds left after the anonymizer are reported as no solution.
        return realizeUpperBoundSolution(orig, k, origSeq, allSolutions, (int)(maxTimeInSeconds-timer.elapsedTimeInSeconds()));
    }

    /**
     * A sophisticated heuristic that computes a solution for the
     * k-anonymous problem using the approximation alg. based on Liu & Terzi.
     * It is only used as an upper bound on the minimum
     * value if more sophisticated bounds (like 2-anonymization) fail
     *
     * @param orig original graph
     * @param k k-anonymous value
     * @param maxTimeInSeconds max running time for the upper bound computation
     * @return realizable solution for k-anonymous (hopefully realizable value)
     */
    public static Store<Integer, Iterable<IntTupel>> getSophisticatedUpperBoundForKAnonAndRealizable(GraphInterface orig, int k, int maxTimeInSeconds) {
        Timer timer = new Timer(maxTimeInSeconds);
        CompactDegreeSequence origSeq = new CompactDegreeSequence(DegreeSequence.calcDegreeSequence(orig), true);

        long t=printUpperBoundInHeuristicsSize?System.currentTimeMillis():0;
        LiuTerziDegreeAnonymizer ltAnonymizer = new LiuTerziDegreeAnonymizer(origSeq, k);
        Set<CompactDegreeSequence> allSolutions = ltAnonymizer.getMinimumSolutions();
        if(allSolutions!=null && allSolutions.size()!=0) {
            if(printUpperBoundInHeuristicsSize) System.out.println("sophisticated upper bound:" + largeIntFormater.format(allSolutions.iterator().next().difference(origSeq).getTotalDegreeSum())
                    + " (time:" + TimeLogger.timeFormatter.format((System.currentTimeMillis()-t)/1000.0) + "s)");
        } else {
            throw new IllegalAccessError("sophisticated upper bound computes null solution");
        }
        // A remainder below 10 seconds is reported as no solution, as realizeUpperBoundSolution
        // does too.
        int remainingTime = timer.getRemainingTime();
        if(remainingTime < 10) {
            // Integer.MAX_VALUE with a null edge list means no realization was attempted.
            return new Store<>(Integer.MAX_VALUE, null);
        } else {
            return realizeUpperBoundSolution(orig, k, origSeq, allSolutions, remainingTime);
        }
    }

    /**
     * Tries to realize the specified solution sequences for a graph with a
     * upper bound
     *
     * @param orig original graph
     * @param k k-anonymous value
     * @param origSeq corresponding degree sequence to orig
     * @param allSolutions all solution sequences that are tried
     * @param maxTimeBound max time in seconds for the realization (below 10 gives no solution)
     * @return the best realization found for the solution sequences
     */
    public static Store<Integer, Iterable<IntTupel>> realizeUpperBoundSolution(GraphInterface orig, int k,
                                                                               CompactDegreeSequence origSeq,
                                                                               Set<CompactDegreeSequence> allSolutions,
                                                                               int maxTimeBound) {
        // Fewer than 10 seconds are reported as no solution: Integer.MAX_VALUE with a null edge list.
        if(maxTimeBound < 10) {
            return new Store<>(Integer.MAX_VALUE, null);
        }
        Timer timer = new Timer(maxTimeBound);
        // The degree cost of the first solution in set iteration order is used as the baseline for
        // every solution.
        int solutionDiffToOrig = allSolutions.iterator().next().difference(origSeq).getTotalDegreeSum();
        if(printRealizerParams > 0 && !printUpperBoundInHeuristicsSize) {
            System.out.println("k-anon cost deg seq:" + largeIntFormater.format(solutionDiffToOrig)
                    + " (#solutions:" + allSolutions.size() + ")");
        }
        // Integer.MAX_VALUE with a null edge list stands for nothing realized yet.
        Store<Integer, Iterable<IntTupel>> bestSolutionsFoundSoFar= new Store<>(Integer.MAX_VALUE, null);
        int solCount=0;
        for(CompactDegreeSequence sol:allSolutions) {
            if(timer.getRemainingTime() < 0)
                return bestSolutionsFoundSoFar;

            //split remainingTime s.t. the first solution in the queue will get REALIZE_SOLUTIONS_WEIGHT_OF_FIRST more time
            int remainingTime = timer.getRemainingTime();
            // The first solution counts as REALIZE_SOLUTIONS_WEIGHT_OF_FIRST shares; e.g. 100 s, 5
            // solutions, weight 4: 100/8 = 12 by integer division, times 4 = 48 s.
            double remainingTimePerInstance = remainingTime / (allSolutions.size()-solCount + ((solCount==0)?(REALIZE_SOLUTIONS_WEIGHT_OF_FIRST.intValue()-1):0));
            // solCount is incremented here once per iteration; every later solution gets one share.
            int maxTimeBoundForNextInstance = (int)Math.floor((solCount++==0)?(remainingTimePerInstance*REALIZE_SOLUTIONS_WEIGHT_OF_FIRST.intValue())
                    :remainingTimePerInstance);
            //if at the end of the list there are less than 10 sec left, just give up to the remaining time
            if(maxTimeBoundForNextInstance < 10) {
                // A 10-second minimum is granted only while the timer still has 10 seconds;
                // otherwise the best so far is returned.
                if(timer.getRemainingTime() < 10) {
                    return bestSolutionsFoundSoFar;
                } else {
                    maxTimeBoundForNextInstance=10;
                }
            }

            try {
                // Passes the best cost so far minus this sequence's degree cost, less one; on the
                // first pass this is near Integer.MAX_VALUE. The result replaces the best
                // unconditionally.
                bestSolutionsFoundSoFar = GraphRealizer.isRealizable(orig, origSeq, sol,
                        bestSolutionsFoundSoFar.getS1()-solutionDiffToOrig-1, maxTimeBoundForNextInstance, k);
            } catch (CannotRealize realize) {
            }
        }
        return bestSolutionsFoundSoFar;
    }
}
