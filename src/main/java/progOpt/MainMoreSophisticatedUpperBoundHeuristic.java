/*
 * Writes fixed tuned numbers into the shared Mutable parameter holders of GraphRealizer,
 * GraphRealizerConfig, UpperBound and CostWaster, echoing each one when verbose.
 * MainFastUpperBoundHeuristic imports set statically for its own holders and then calls the setter
 * here, so both print in one format. The values take effect for whatever reads those holders
 * afterwards.
 */
package progOpt;

import org.apache.commons.lang3.mutable.Mutable;

import algorithm.CostWaster;
import algorithm.UpperBound;
import algorithm.graphRealizer.GraphRealizer;
import algorithm.graphRealizer.GraphRealizerConfig;

/**
 * Sets the tunable parameters of the more sophisticated upper bound and of the realization to
 * their tuned values.
 */
public class MainMoreSophisticatedUpperBoundHeuristic {

	/**
	 * Package-private so MainFastUpperBoundHeuristic can use it; the printed part is the holder
	 * read back after the store, not the argument.
	 */
	static void set(String name, Mutable<Number> parameter, Number value, boolean verbose) {
		parameter.setValue(value);
		if (verbose)
			System.out.println(name + "=" + parameter);
	}

	/**
	 * maxTimeInSeconds is only printed, and each call sets a different holder, so the order of the
	 * calls does not matter. Safety_Buffer_Fac_MAX_Time_Configer is a divisor in the config
	 * generator's time estimate: 0.01 s per iteration times 90 iterations, divided by 0.9, gives
	 * 1.0 s.
	 */
	public static void setOptimizedParametersForMoreSophisticatedUpperBound(int maxTimeInSeconds, boolean verbose) {
		if (verbose)
			System.out.println("maxTimeInSeconds=" + maxTimeInSeconds);
		set("MAX_INNERLOOP_ADD_MOST_PROMISING", GraphRealizer.MAX_INNERLOOP_ADD_MOST_PROMISING, 4, verbose);
		set("PERCENTAGE_DISTURB_VERTEX_DEGREE_ORDER", GraphRealizer.PERCENTAGE_DISTURB_VERTEX_DEGREE_ORDER, 2, verbose);
		set("PERCENTAGE_SHUFFLE_VERTEX_ORDER", GraphRealizer.PERCENTAGE_SHUFFLE_VERTEX_ORDER, 0.1, verbose);
		set("Safety_Buffer_Fac_MAX_Time_Configer", GraphRealizer.Safety_Buffer_Fac_MAX_Time_Configer, 0.9, verbose);
		set("SHUFFLE_DEGREE_VERTEX_MAPPING", GraphRealizer.SHUFFLE_DEGREE_VERTEX_MAPPING, 0, verbose);
		set("TIME_FACTOR_AS_LONG_AS_NO_SOLUTION_FOUND", GraphRealizer.TIME_FACTOR_AS_LONG_AS_NO_SOLUTION_FOUND, 3, verbose);
		set("DIV_INNERITER_PARAM", GraphRealizerConfig.DIV_INNERITER_PARAM, 20000, verbose);
		set("DIV_INNERLOOPMOSTPROMISING_PARAM", GraphRealizerConfig.DIV_INNERLOOPMOSTPROMISING_PARAM, 10000, verbose);
		set("DIV_MAXREORG_ADV_PARAM_VALUE", GraphRealizerConfig.DIV_MAXREORG_ADV_PARAM_VALUE, 100000, verbose);
		set("DIV_MAXREORG_SIMPLE_PARAM_VALUE", GraphRealizerConfig.DIV_MAXREORG_SIMPLE_PARAM_VALUE, 1000000, verbose);
		set("DIV_OUTERITER_PARAM", GraphRealizerConfig.DIV_OUTERITER_PARAM, 10000, verbose);
		set("MAX_INNERITER_PARAM", GraphRealizerConfig.MAX_INNERITER_PARAM, 10, verbose);
		set("MAX_MAXREORG_PARAM_VALUE", GraphRealizerConfig.MAX_MAXREORG_PARAM_VALUE, 100, verbose);
		set("MAX_OUTERITER_PARAM", GraphRealizerConfig.MAX_OUTERITER_PARAM, 10, verbose);
		set("HIGH_QUALITY_IN_EACH_STEP", UpperBound.HIGH_QUALITY_IN_EACH_STEP, 5, verbose);
		set("REALIZE_SOLUTIONS_WEIGHT_OF_FIRST", UpperBound.REALIZE_SOLUTIONS_WEIGHT_OF_FIRST, 4, verbose);
		set("StepIncrease_Magic_Const", UpperBound.StepIncrease_Magic_Const, 11, verbose);
		set("StepIncrease_Magic_Const2", UpperBound.StepIncrease_Magic_Const2, 0.5, verbose);
		set("StepIncrease_Magic_Const3", UpperBound.StepIncrease_Magic_Const3, 15, verbose);
		set("COSTWASTER_UPPERBOUND_NO_SOLUTIONS", CostWaster.COSTWASTER_UPPERBOUND_NO_SOLUTIONS, 2, verbose);
	}
}
