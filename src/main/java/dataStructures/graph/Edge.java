package dataStructures.graph;

/**
 * Edge of a graph. Two edges are considered to be equal if their sources and targets are equal.
 * Therefore, (a,b) and (b,a) are considered to be equal.
 *
 *
 * @param <V> type of the vertices
 */
public class Edge<V> {
    /**
     * The endpoints are kept as given, but swapping them still yields an equal edge.
     */
    private final V s;
    private final V t;


    /**
     * Creates a new un-directed graph edge.
     *
     * @param  sourceVertex source vertex for the edge.
     * @param  targetVertex target vertex for the edge.
     */
    public Edge(V sourceVertex, V targetVertex) {
        this.s = sourceVertex;
        this.t = targetVertex;
    }


    /**
     * Two edges are considered to be equal if they connect the same two
     * vertices, in either direction.
     *
     * @param obj object to be compared for equality with this edge.
     *
     * @return <code>true</code> if <code>obj</code> is equal to this edge,
     * <code>false</code> otherwise.
     *
     * @see Object#hashCode()
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        
        if (obj == null) {
            return false;
        }
        
        // Requires an exact class match, so an Edge and a subclass instance are never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        
        @SuppressWarnings("rawtypes")
		Edge other = (Edge) obj;

        // two undirected edges are considered equal when they connect the same two vertices
        if (other.getSource().equals(getSource()) && other.getTarget().equals(getTarget())) {
            return true;
        } else if (other.getTarget().equals(getSource()) && other.getSource().equals(getTarget())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the source vertex of this edge.
     *
     * @return the source vertex of this edge.
     */
    public V getSource()
    {
        return s;
    }


    /**
     * Returns the target vertex of this edge.
     *
     * @return the target vertex of this edge.
     */
    public V getTarget()
    {
        return t;
    }
    

    /**
     * Returns a hash code for this edge.
     *
     * @return a hash code for this edge.
     *
     * @see Object#equals(Object)
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Summing the vertex hashes ignores their order, which keeps hashCode consistent with the
        // symmetric equals. Hashes 3 and 5 give 31 + 8 = 39 in either order. A null vertex counts
        // as 0.
        result = prime * result + (s == null ? 0 : s.hashCode()) + (t == null ? 0 : t.hashCode());
        return result;
    }
}
