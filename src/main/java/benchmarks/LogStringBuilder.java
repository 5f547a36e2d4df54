package benchmarks;

import java.io.OutputStream;

public class LogStringBuilder {

	private static final LogStringBuilder logger = new LogStringBuilder();

	public static LogStringBuilder getLogger() {
		return logger;
	}

	private static UnsupportedOperationException todo() {
		return new UnsupportedOperationException("LogStringBuilder: filled by the degree anonymizer issue (#3)");
	}

	public void startTime() { throw todo(); }
	public void addTimeEntry(String key) { throw todo(); }
	public void addTimeEntry(String key, boolean restartClock) { throw todo(); }
	public void addEntry(String key, Object value) { throw todo(); }
	public void addEntry(String key, Object value, boolean withTime) { throw todo(); }
	public String getEntry(String key) { throw todo(); }
	public void cleanValues() { throw todo(); }
	public void printHeader(OutputStream out) { throw todo(); }
	public void printOutput(OutputStream out) { throw todo(); }
}
