package algorithm.graphRealizer;

import algorithm.dataStructures.Timer;

public class SophisticatedGraphRealizerConfigGenerator {

	public SophisticatedGraphRealizerConfigGenerator(int solutionCost) {
	}

	private static UnsupportedOperationException todo() {
		return new UnsupportedOperationException("SophisticatedGraphRealizerConfigGenerator: filled by the degree anonymizer issue (#3)");
	}

	public void enableHighQualityMode() { throw todo(); }
	public void disableHighQuality() { throw todo(); }
	public GraphRealizerConfig getNextConfig(int addCost) { throw todo(); }
	public double setTimeForNextConfig(Timer timer) { throw todo(); }
}
