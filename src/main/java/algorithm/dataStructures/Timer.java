/*
 * Measures wall-clock time from construction. When a limit in seconds was given, it reports the
 * whole seconds left; a negative limit, the default, means none.
 */
package algorithm.dataStructures;

public class Timer {

	private final double maxTime;
	private final long timeStamp;

	public Timer() {
		this(-1);
	}

	public Timer(int maxTimeBound) {
		maxTime = maxTimeBound;
		timeStamp = System.currentTimeMillis();
	}

	public double elapsedTimeInSeconds() {
		return (System.currentTimeMillis() - timeStamp) / 1000d;
	}

	public int getRemainingTime() {
		if (maxTime < 0) {
			throw new IllegalAccessError("max time was not set");
		}

		// A limit of 10 with 3.4 s elapsed gives floor(6.6) = 6; the result turns negative once
		// the limit has passed.
		return (int) Math.floor(maxTime - elapsedTimeInSeconds());
	}

	public boolean isMaxTimeSet() {
		if (maxTime >= 0) {
			return true;
		} else {
			return false;
		}
	}
}
