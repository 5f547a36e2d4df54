/*
 * An integer option found by label, stored in a MutableInt.
 */
package ixdaNor;

import org.apache.commons.lang3.mutable.MutableInt;

public class IntOpt extends CLOption<MutableInt> {

	public IntOpt(MutableInt t, String label, boolean verbose, boolean requiredArg) {
		super(t, label, verbose, requiredArg);
	}

	@Override
	protected void setObjectValue(String string) {
		// Throws NumberFormatException on non-numeric text, and the old value stays.
		o.setValue(Integer.parseInt(string));
	}

}
