/*
 * A command-line flag stored in a MutableBoolean, matched by label.
 */
package ixdaNor;

import org.apache.commons.lang3.mutable.MutableBoolean;

public class BooleanOpt extends CLOption<MutableBoolean> {

	public BooleanOpt(MutableBoolean t, String label, boolean verbose, boolean requiredArg) {
		super(t, label, verbose, requiredArg);
	}

	@Override
	protected void setObjectValue(String string) {
		// Boolean.parseBoolean yields false for any text other than "true" in any case.
		o.setValue(Boolean.parseBoolean(string));
	}

}
