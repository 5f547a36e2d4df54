/*
 * A string option that writes its text into a caller-owned StringBuilder.
 */
package ixdaNor;

public class StringOpt extends CLOption<StringBuilder> {

	public StringOpt(StringBuilder fileName, String label, int index, boolean verbose, boolean requiredArg) {
		super(fileName, label, index, verbose, requiredArg);
	}

	@Override
	protected void setObjectValue(String string) {
			// Appends rather than replaces, so any existing content stays as a prefix.
			o.append(string);
	}

}
