/*
 * Holds iteration and reorganization limits for a graph realizer, and accumulates execution counts
 * and wall-clock timings while it runs. Limits are either given directly or derived from a
 * solution cost by dividing tunable static divisors by that cost and clamping to caps. Timing uses
 * paired calls: an increase method stamps the start and bumps a counter, and the matching set time
 * method must follow to add the elapsed seconds. Totals and averages are read back through getters
 * and toString.
 */
package algorithm.graphRealizer;

import algorithm.UpperBound;

import org.apache.commons.lang3.mutable.MutableInt;

import progOpt.TimeLogger;

public class GraphRealizerConfig {

    /**
     * These static MutableInt parameters are shared mutable state read only at construction, so
     * changing them affects only configs built afterwards.
     */
    public static final MutableInt DIV_INNERITER_PARAM = new MutableInt(20000);
    public static final MutableInt DIV_INNERLOOPMOSTPROMISING_PARAM = new MutableInt(
            10000);
    /** maxReorg_adv = value/c */
    public static final MutableInt DIV_MAXREORG_ADV_PARAM_VALUE = new MutableInt(
            100000);
    /** maxReorg_simple = value/c */
    public static final MutableInt DIV_MAXREORG_SIMPLE_PARAM_VALUE = new MutableInt(
            1000000);
    public static final MutableInt DIV_OUTERITER_PARAM = new MutableInt(10000);

    /**
     * Upper caps on the cost-derived limits; both reorganization limits share the MAX_MAXREORG
     * cap.
     */
    public static final MutableInt MAX_INNERITER_PARAM = new MutableInt(10);
    public static final MutableInt MAX_MAXREORG_PARAM_VALUE = new MutableInt(
            100);
    public static final MutableInt MAX_OUTERITER_PARAM = new MutableInt(10);

    /**
     * Product of the inner and outer counts plus the most-promising count; e.g. innerIter 10,
     * outerIter 10 and innerLoopMostPromising 100 give 200.
     */
    public static int calcMaxIterations(final int innerIter,
            final int outerIter, final int innerLoopMostPromising) {
        return innerIter * outerIter + innerLoopMostPromising;
    }
    /**
     * Start times in milliseconds, set by the increase methods and consumed by the matching set
     * time methods.
     */
    private long advReorgTimeStamp;
    protected int executedAdvancedReorganization = 0;
    protected int executedIterations = 0;
    protected int executedSimpleReorganizations = 0;
    final int innerIter;
    public final int innerLoopMostPromising;
    private long iterTimeStamp;
    public final int maxAdvReorg;
    public final int maxSimpleReorg;
    final int outerIter;
    private long simpleReorgTimeStamp;
    protected final String toStringSep = "; ";
    protected double totalAdvReorgTime = 0;
    protected double totalIterTime = 0;
    protected double totalSimpleReorgTime = 0;

    /**
     * Each limit is divisor / max(cost, 1), raised to at least 1 and capped. For example, cost 500
     * gives maxSimpleReorg min(100, 2000) = 100, maxAdvReorg min(100, 200) = 100, innerIter
     * min(10, 40) = 10, outerIter min(10, 20) = 10 and innerLoopMostPromising 20. A cost of zero
     * or below is treated as 1. innerLoopMostPromising has no cap and drops to 0 for costs above
     * 10000.
     */
    public GraphRealizerConfig(final int cost_Solution) {
        this(// maxSimpleReorg =
                Math.min(MAX_MAXREORG_PARAM_VALUE.intValue(),
                        Math.max(1,
                                DIV_MAXREORG_SIMPLE_PARAM_VALUE.intValue()
                                        / Math.max(cost_Solution, 1))),
                // maxAdvReorg =
                Math.min(MAX_MAXREORG_PARAM_VALUE.intValue(),
                        Math.max(1,
                                DIV_MAXREORG_ADV_PARAM_VALUE.intValue()
                                        / Math.max(cost_Solution, 1))),
                // innerIter
                Math.min(MAX_INNERITER_PARAM.intValue(),
                        Math.max(1,
                                DIV_INNERITER_PARAM.intValue()
                                        / Math.max(cost_Solution, 1))),
                // outerIter
                Math.min(MAX_OUTERITER_PARAM.intValue(),
                        Math.max(1,
                                DIV_OUTERITER_PARAM.intValue()
                                        / Math.max(cost_Solution, 1))),
                // innerLoopMostProm
                Math.max(
                        0,
                        DIV_INNERLOOPMOSTPROMISING_PARAM.intValue()
                                / Math.max(cost_Solution, 1)), false);
        // The private constructor gets log=false, so the parameters print only once, here together
        // with the cost.
        if (UpperBound.printRealizerParams==2)
            System.out.println("maxSimpleReorg:" + maxSimpleReorg
                    + "\tmaxAdvReorg:" + maxAdvReorg + "\tinnerIter:"
                    + innerIter + "\touterIter:" + outerIter + "\tc:"
                    + cost_Solution);
    }

    /**
     * Uses the given limits unchanged, with no clamping.
     */
    public GraphRealizerConfig(final int maxSimpleReorg, final int maxAdvReorg,
            final int innerIter, final int outerIter,
            final int innerLoopMostPromising) {
        this(maxSimpleReorg, maxAdvReorg, innerIter, outerIter,
                innerLoopMostPromising, true);
    }

    private GraphRealizerConfig(final int maxSimpleReorg,
            final int maxAdvReorg, final int innerIter, final int outerIter,
            final int innerLoopMostPromising, final boolean log) {
        super();
        this.maxSimpleReorg = maxSimpleReorg;
        this.maxAdvReorg = maxAdvReorg;
        this.innerIter = innerIter;
        this.outerIter = outerIter;
        this.innerLoopMostPromising = innerLoopMostPromising;
        if (log && UpperBound.printRealizerParams==2)
            System.out.println("maxSimpleReorg:" + this.maxSimpleReorg
                    + "\tmaxAdvReorg:" + this.maxAdvReorg + "\tinnerIter:"
                    + this.innerIter + "\touterIter:" + this.outerIter
                    + "\tinnerLoopMostPromising:" + this.innerLoopMostPromising);
    }

    public double getAdvReorgTime() {
        return totalAdvReorgTime;
    }

    public double getAvgAdvReorgTime() {
        // Both averages return 0 when nothing has run, avoiding division by zero.
        return executedAdvancedReorganization > 0 ? totalAdvReorgTime
                / executedAdvancedReorganization : 0;
    }

    public double getAvgSimpleReorgTime() {
        return executedSimpleReorganizations > 0 ? totalSimpleReorgTime
                / executedSimpleReorganizations : 0;
    }

    public int getMaxIter() {
        return calcMaxIterations(innerIter, outerIter, innerLoopMostPromising);
    }

    /**
     * Returns the accumulated simple-reorganization time, the same value as getSimpleReorgTime.
     */
    public double getMaxReorgTime() {
        return totalSimpleReorgTime;
    }

    public int getNoExecutedAdvReorg() {
        return executedAdvancedReorganization;
    }

    public double getNoExecutedIterations() {
        return executedIterations;
    }

    public int getNoExecutedSimpleReorg() {
        return executedSimpleReorganizations;
    }

    /**
     * Same count as getNoExecutedSimpleReorg.
     */
    public int getNoMaxReorgExec() {
        return executedSimpleReorganizations;
    }

    public double getSimpleReorgTime() {
        return totalSimpleReorgTime;
    }

    public double getTotalIterTime() {
        return totalIterTime;
    }

    public void increaseExecutedAdvancedReorganization() {
        // Only one stamp per kind is kept, so a second start before the matching set time call
        // overwrites the first and the earlier interval is lost.
        advReorgTimeStamp = System.currentTimeMillis();
        ++executedAdvancedReorganization;
    }

    public void increaseExecutedIterations() {
        iterTimeStamp = System.currentTimeMillis();
        ++executedIterations;
    }

    public void increaseExecutedSimpleReorganizeSolution() {
        simpleReorgTimeStamp = System.currentTimeMillis();
        ++executedSimpleReorganizations;
    }

    public void setExecutedAdvReorganizationTime() {
        // Elapsed milliseconds since the last stamp are divided by 1000. to add seconds as a
        // double; e.g. 2500 ms adds 2.5. Calling this with no prior increase uses a stamp of 0 and
        // adds the whole epoch time.
        totalAdvReorgTime += (System.currentTimeMillis() - advReorgTimeStamp) / 1000.;
    }

    public void setExecutedLastIterationTime() {
        totalIterTime += (System.currentTimeMillis() - iterTimeStamp) / 1000.;
    }

    public void setExecutedSimpleReorganizationTime() {
        totalSimpleReorgTime += (System.currentTimeMillis() - simpleReorgTimeStamp) / 1000.;
    }

    @Override
    public String toString() {
        // The limits form the first bracket; the second reports the iteration count, total
        // iteration time, and average reorganization times with their counts, each time formatted
        // by TimeLogger.
        final String s = "maxSimpleReorg:" + maxSimpleReorg + toStringSep
                + "maxAdvReorg:" + maxAdvReorg + toStringSep + "innerIter="
                + innerIter + toStringSep + "outerIter=" + outerIter
                + toStringSep + "innerLoopMostProm:" + innerLoopMostPromising;
        return "GraphRealizerConfig ["
                + s + "] \t"
                + "[#execIterations=" + executedIterations + toStringSep
                + "totalTime="
                + TimeLogger.timeFormatter.format(totalIterTime) + toStringSep
                + "avgSimpleReorg:"
                + TimeLogger.timeFormatter
                        .format(getAvgSimpleReorgTime())
                + " (" + executedSimpleReorganizations + ")" + toStringSep
                + "avgAdvReorg:"
                + TimeLogger.timeFormatter
                        .format(getAvgAdvReorgTime())
                + " (" + executedAdvancedReorganization + ")" + "]";
    }

}
