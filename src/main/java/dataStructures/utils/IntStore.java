/*
 * A Store keyed by an int, ordered by that key ascending.
 */
package dataStructures.utils;

import dataStructures.Store;

public class IntStore<V> extends Store<Integer,V> implements Comparable<IntStore<V>>{

	public IntStore(int n, V v) {
		super(n,v);
	}

	@Override
	public int compareTo(IntStore<V> o) {
		return getS1() - o.getS1();
	}
	
}
