/*
 * Pairs a vertex's fixed original position with a changeable degree and a sorted position, which
 * stays 0 until set. Clone copies all three fields, and DegreeSequence sorts arrays of these by
 * degree or by position.
 */
package algorithm.dataStructures;

public class Vertex implements Cloneable {

	private int degree;

	private final int position;

	private int sortedPosition;

	public Vertex(int position, int degree) {
		super();
		this.degree = degree;
		this.position = position;
	}

	@Override
	public Vertex clone() {
		Vertex clone = new Vertex(position, degree);
		clone.sortedPosition = sortedPosition;
		return clone;
	}

	public int getDegree() {
		return degree;
	}

	public int getPosition() {
		return position;
	}

	public int getSortedPosition() {
		return sortedPosition;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public void setSortedPosition(int sortedPosition) {
		this.sortedPosition = sortedPosition;
	}
}
