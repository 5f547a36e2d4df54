/*
 * Default-locale seconds formatter with one to three decimals: 2 prints as 2.0, 1.23456 as 1.235.
 */
package progOpt;

import java.text.NumberFormat;

public class TimeLogger {

	/** Formats seconds. */
	public static final NumberFormat timeFormatter = NumberFormat.getNumberInstance();
	static {
		timeFormatter.setMinimumFractionDigits(1);
		timeFormatter.setMaximumFractionDigits(3);
	}
}
