/*
 * A command-line option that parses a double into a shared MutableDouble, found by index, by
 * label, or by both.
 */
package ixdaNor;

import org.apache.commons.lang3.mutable.MutableDouble;

public class DoubleOpt extends CLOption<MutableDouble> {

	public DoubleOpt(MutableDouble t, int index, boolean verbose, boolean requiredArg) {
		super(t, index, verbose, requiredArg);
	}

	public DoubleOpt(MutableDouble t, String name, boolean verbose, boolean requiredArg) {
		super(t, name, verbose, requiredArg);
	}

	public DoubleOpt(MutableDouble t, String label, int index, boolean verbose, boolean requiredArg) {
		super(t, label, index, verbose, requiredArg);
	}

	@Override
	protected void setObjectValue(String string) {
		// In verbose mode prints the old and new values on one line; an unparsable string throws
		// NumberFormatException and leaves the value unchanged.
		if (verbose) {
			System.out.print("set option from " + this.o);
		}
		o.setValue(Double.parseDouble(string));
		if (verbose) {
			System.out.println(" to " + this.o);
		}
	}

}
