package benchmarks;

/**
 * Settings shared by the anonymizer and the realizers.
 */
public class MainCLIAnonymizerAndAlternativeRealizer {

	/** 0 shuts down normal logging. */
	public static int logLevel = 1;

	/** Start of the current run; the benchmark mains reset it per graph. */
	public static long timeStamp = System.currentTimeMillis();
}
