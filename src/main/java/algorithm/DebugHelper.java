package algorithm;

/**
 * Line and class of the code that calls these methods, for error messages.
 */
public class DebugHelper {

	private static StackTraceElement caller() {
		// 0 is getStackTrace, 1 this method, 2 the public method, 3 its caller
		return Thread.currentThread().getStackTrace()[3];
	}

	public static int getLineNumber() {
		return caller().getLineNumber();
	}

	public static String getClassName() {
		return caller().getClassName();
	}
}
