/*
 * Defines a package-private store for graph edges as IntTupel pairs, supporting add, membership
 * test, removal and iteration. Subclasses supply the four single-edge operations, and the bulk
 * addAll and removeAll default to looping over them. The factory returns an anonymous
 * HashSet-backed variant that overrides both bulk operations to delegate straight to its set.
 */
package algorithm.graphRealizer;

import dataStructures.IntTupel;

import java.util.HashSet;
import java.util.Vector;

abstract class AbstractEdgeContainer {

    static AbstractEdgeContainer getHashSetBasedEdgeContainer() {
        return new AbstractEdgeContainer() {

            private final HashSet<IntTupel> set = new HashSet<IntTupel>();

            @Override
            void addAll(final HashSet<IntTupel> addEdges) {
                set.addAll(addEdges);
            }

            @Override
            void addEdges(final IntTupel intTupel) {
                set.add(intTupel);
            }

            @Override
            boolean contains(final IntTupel intTupel) {
                return set.contains(intTupel);
            }

            @Override
            Iterable<IntTupel> getAllEdges() {
                // Returns the live backing set, so changing the container while iterating this
                // result can throw ConcurrentModificationException.
                return set;
            }

            @Override
            void remove(final IntTupel tup) {
                set.remove(tup);
            }

            @Override
            void removeAll(final Vector<IntTupel> removeEdges) {
                set.removeAll(removeEdges);
            }

        };
    }

    void addAll(final HashSet<IntTupel> addEdges) {
        for (final IntTupel tup : addEdges) {
            addEdges(tup);
        }
    }

    abstract void addEdges(IntTupel intTupel);

    abstract boolean contains(IntTupel intTupel);

    /** @warning This is not thread save! */
    abstract Iterable<IntTupel> getAllEdges();

    abstract void remove(IntTupel intTupel);

    void removeAll(final Vector<IntTupel> removeEdges) {
        for (final IntTupel tup : removeEdges) {
            remove(tup);
        }
    }

}
