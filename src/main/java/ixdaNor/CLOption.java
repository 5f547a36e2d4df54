package ixdaNor;

/**<p>Diese Klasse wird benoetigt, um eine Option als Datentyp aus dem
 * n-ten Argument zu holen. Dabei werden als Datentypen nicht die Basistypen sondern entsprechende
 * Klassen aus dem Paket {@link org.apache.commons.lang3.mutable} benutzt, da diese als Referenz
 *  gespeichert werden. Der wert wird dabei in dem Feld {@link #o} gespeichert.</p>
 * 
 */
public abstract class CLOption<T> {
	/** Ein Referenzobjekt, in welches der uebergebene wert gesetzt wird. */
	protected final T o;

	/**Der Name der Objektes. Dieser wird benoetigt um diesen in der Konsole zu 
	 * bemaengeln oder das richtige argument unter einem array von argumenten zu finden.*/
	private final String label;

	/**Ein Boolean wert, welcher bestimmt, ob die Aktionen der Option auf der Konsole
	 * ausgegeben werden ({@code true}) oder nicht ({@code false}).*/
	protected final boolean verbose;

	/**
	 * A negative value means the option is looked up by its label; otherwise the value is read
	 * straight from args at this position.
	 */
	private final int index;

	/**
	 * Ein boolean wert, welcher bestimmt, ob das argument nun ein notwendiges argument ist ({@code true}) oder nicht
	 * ({@code false}).
	 */
	private final boolean requiredArg;

	public CLOption(T t, int index, boolean verbose, boolean requiredArg) {
		this(t, "index(" + index + ")", index, verbose, requiredArg);
	}

	public CLOption(T t, String label, boolean verbose, boolean requiredArg) {
		this(t, label, -1, verbose, requiredArg);
	}

	CLOption(T t, String label, int index, boolean verbose, boolean requiredArg) {
		o = t;
		this.label = label;
		this.verbose = verbose;
		this.index = index;
		this.requiredArg = requiredArg;
	}

	/** Wird innerhalb von setValue benoetigt. */
	private void noArgument() {
		System.out.println("no argument for " + label + (index >= 0 ? "(" + index + ")" : "") + ", "
				+ "set it to its standard value:" + o.toString());
	}

	protected abstract void setObjectValue(String string);

	/**
	 * Label lookup matches "-label" ignoring case and takes the following argument as the value;
	 * only the first match counts.
	 */
	public void setValue(String[] args) {
		// if no index is provided try to find -label
		if (index < 0) {
			boolean found = false;
			for (int i = 0; i < args.length; i++) {
				if (args[i].equalsIgnoreCase("-" + label)) {
					setValueFromIndex(args, i + 1);
					found = true;
					break;
				}
			}
			// Passing -1 makes setValueFromIndex throw, so a required option that is absent fails
			// here.
			if (requiredArg && !found) {
				setValueFromIndex(args, -1);
			}
			// An optional option that is absent keeps whatever value o already holds.
			if (!found && verbose) {
				noArgument();
			}
		} else {
			setValueFromIndex(args, index);
		}
	}

	private void setValueFromIndex(String[] args, int i) {
		// A required argument whose position lies outside args fails with IllegalAccessError
		// rather than an index exception; an optional one keeps its value.
		if (requiredArg && (i < 0 || i > args.length - 1)) {
			throw new IllegalAccessError(
					"argument " + label + " is required but unspecified!");
		}
		if (i < 0 || i > args.length - 1) {
			if (verbose) {
				noArgument();
			}
			return;
		}
		setObjectValue(args[i]);
		if (verbose) {
			System.out.println("set " + label + " to:" + o.toString());
		}
	}

}
