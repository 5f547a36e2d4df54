/*
 * Holds three int values read through getters; i is fixed at construction, while t and c can be
 * changed later through setters.
 */
package algorithm.dataStructures;

public class Triple {

	private int c;

	private final int i;

	private int t;

	public Triple(int i, int t, int c) {
		super();
		this.i = i;
		this.t = t;
		this.c = c;
	}

	public int getC() {
		return c;
	}

	public int getI() {
		return i;
	}

	public int getT() {
		return t;
	}

	public void setC(int c) {
		this.c = c;
	}

	public void setT(int t) {
		this.t = t;
	}

	@Override
	public String toString() {
		return "Triple [i=" + this.getI() + ", t=" + this.getT() + ", c=" + this.getC() + "]";
	}
}
