package algorithm.graphRealizer;

import algorithm.dataStructures.Timer;

/**
 * Hands out one GraphRealizerConfig per realization attempt, for the solution cost plus the waste
 * cost tried, and estimates from the configs handed out so far how long the next one will take.
 */
public class SophisticatedGraphRealizerConfigGenerator {

	private final int solutionCost;

	private boolean highQuality = false;

	/** iteration time and executed iterations of the configs handed out before the last one */
	private double pastTime = 0, pastIterations = 0;

	/** the last config handed out; setTimeForNextConfig estimates one of its size */
	private GraphRealizerConfig nextConfig;

	/** end of the time the last timer with a limit granted, in ms; Long.MAX_VALUE for none */
	private long deadline = Long.MAX_VALUE;

	public SophisticatedGraphRealizerConfigGenerator(int solutionCost) {
		this.solutionCost = solutionCost;
	}

	public void enableHighQualityMode() {
		highQuality = true;
	}

	public void disableHighQuality() {
		highQuality = false;
	}

	/**
	 * A config for solutionCost + addCost; in high-quality mode with more most-promising inner
	 * loops and more advanced reorganisations. Inner and outer iterations are lowered (not below
	 * 1) while the estimate would not fit into the remaining time of the last timer.
	 */
	public GraphRealizerConfig getNextConfig(int addCost) {
		GraphRealizerConfig c = new GraphRealizerConfig(solutionCost + addCost);
		int inner = c.innerIter, outer = c.outerIter;
		int mostPromising = c.innerLoopMostPromising + (highQuality ? GraphRealizer.MAX_INNERLOOP_ADD_MOST_PROMISING.intValue() : 0);
		int advReorg = c.maxAdvReorg * (highQuality ? GraphRealizer.advancedReorg_Penalize_Constant : 1);
		double perIteration = secondsPerIteration();
		double remaining = (deadline - System.currentTimeMillis()) / 1000d;
		while (perIteration > 0 && deadline != Long.MAX_VALUE && (inner > 1 || outer > 1)
				&& estimate(perIteration, GraphRealizerConfig.calcMaxIterations(inner, outer, mostPromising)) > remaining) {
			if (outer >= inner) {
				outer = Math.max(1, outer / 2);
			} else {
				inner = Math.max(1, inner / 2);
			}
		}
		if (nextConfig != null) {
			pastTime += nextConfig.getTotalIterTime();
			pastIterations += nextConfig.getNoExecutedIterations();
		}
		nextConfig = new GraphRealizerConfig(c.maxSimpleReorg, advReorg, inner, outer, mostPromising);
		return nextConfig;
	}

	private static double estimate(double perIteration, int iterations) {
		return perIteration * iterations / GraphRealizer.Safety_Buffer_Fac_MAX_Time_Configer.doubleValue();
	}

	/** total iteration time per executed iteration over the configs handed out, 0 before any ran */
	private double secondsPerIteration() {
		if (nextConfig == null) {
			return 0;
		}
		double iterations = pastIterations + nextConfig.getNoExecutedIterations();
		return iterations > 0 ? (pastTime + nextConfig.getTotalIterTime()) / iterations : 0;
	}

	/**
	 * Seconds the next config is expected to take (0 before any config ran); keeps the timer's
	 * remaining time, when it has a limit, for getNextConfig.
	 */
	public double setTimeForNextConfig(Timer timer) {
		if (timer.isMaxTimeSet()) {
			deadline = System.currentTimeMillis() + 1000L * timer.getRemainingTime();
		}
		return nextConfig == null ? 0 : estimate(secondsPerIteration(), nextConfig.getMaxIter());
	}
}
