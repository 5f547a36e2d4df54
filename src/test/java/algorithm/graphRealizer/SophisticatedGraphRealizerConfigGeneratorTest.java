/*
 * Checks how the config generator turns a requested cost into realizer configs and how it
 * estimates the time for the next config. One generator goes through plain mode, high-quality mode
 * and back to plain. Then iteration timings recorded on the last config it handed out are fed into
 * the time estimate. Order matters here: the test expects setTimeForNextConfig to read the
 * iterations of the most recent config.
 */
package algorithm.graphRealizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import algorithm.dataStructures.Timer;

public class SophisticatedGraphRealizerConfigGeneratorTest {

	/** Configs for the total cost, richer in high-quality mode; time estimates from executed iterations, shrunk to the time left. */
	@Test
	public void configsAndTimeEstimates() throws Exception {
		SophisticatedGraphRealizerConfigGenerator generator = new SophisticatedGraphRealizerConfigGenerator(1000);
		// A generator that has handed out no config yet is expected to estimate zero time.
		assertEquals(0, generator.setTimeForNextConfig(new Timer()), 0);
		// The test expects a config for cost 500 from a generator built with 1000 to match one
		// built directly for 1500, the sum of the two.
		GraphRealizerConfig plain = new GraphRealizerConfig(1500), c = generator.getNextConfig(500);
		assertEquals(plain.getMaxIter(), c.getMaxIter());
		assertEquals(plain.maxAdvReorg, c.maxAdvReorg);
		generator.enableHighQualityMode();
		c = generator.getNextConfig(500);
		assertEquals(plain.innerLoopMostPromising + GraphRealizer.MAX_INNERLOOP_ADD_MOST_PROMISING.intValue(), c.innerLoopMostPromising);
		assertEquals(plain.maxAdvReorg * GraphRealizer.advancedReorg_Penalize_Constant, c.maxAdvReorg);
		generator.disableHighQuality();
		c = generator.getNextConfig(500);
		assertEquals(plain.innerLoopMostPromising, c.innerLoopMostPromising);
		// While the latest config has no recorded iteration, the estimate is still zero.
		assertEquals(0, generator.setTimeForNextConfig(new Timer()), 0);
		c.increaseExecutedIterations();
		Thread.sleep(50);
		c.setExecutedLastIterationTime();
		double perIteration = c.getTotalIterTime();
		// Expected value: the measured time of the single iteration times the config's maximum
		// iterations, divided by the safety factor.
		double expected = perIteration * c.getMaxIter() / GraphRealizer.Safety_Buffer_Fac_MAX_Time_Configer.doubleValue();
		assertEquals(expected, generator.setTimeForNextConfig(new Timer(1000)), 1e-9);
		// no time left: inner and outer iterations go down to 1
		generator.setTimeForNextConfig(new Timer(0));
		c = generator.getNextConfig(500);
		assertEquals(1, c.innerIter);
		assertEquals(1, c.outerIter);
		assertTrue(plain.innerIter * plain.outerIter > 1);
	}
}
