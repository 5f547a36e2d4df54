/*
 * Keeps edges as true cells of a SymmetricSparseBitSetDistanceFunction sized for n vertices.
 * Adding sets the (first, second) cell to true, removing sets it to false, and a membership test
 * reads the cell. Bulk addAll and removeAll use the base class loops.
 */
package algorithm.graphRealizer;

import dataStructures.IntTupel;

import distanceFunction.SymmetricSparseBitSetDistanceFunction;

class BitSetBasedEdgeContainer extends AbstractEdgeContainer {

    private final SymmetricSparseBitSetDistanceFunction sym;

    /**
     * @param n
     *            amount of vertices
     */
    public BitSetBasedEdgeContainer(final int n) {
        sym = new SymmetricSparseBitSetDistanceFunction(n);
    }

    @Override
    public void addEdges(final IntTupel intTupel) {
        sym.set(intTupel.getFirst(), intTupel.getSecond(), true);
    }

    @Override
    public boolean contains(final IntTupel intTupel) {
        return sym.get(intTupel.getFirst(), intTupel.getSecond());
    }

    @Override
    public Iterable<IntTupel> getAllEdges() {
        // The edge list comes from the bit structure's set cells, not from stored IntTupel
        // objects.
        return sym.getIndicesWithSetValue();
    }

    @Override
    public void remove(final IntTupel tup) {
        sym.set(tup.getFirst(), tup.getSecond(), false);
    }
}
