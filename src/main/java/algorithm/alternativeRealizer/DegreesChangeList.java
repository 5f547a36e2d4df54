package algorithm.alternativeRealizer;

import dataStructures.Store;

import java.util.HashSet;
import java.util.TreeMap;

/**
 * Contains data to realize the graph G by increasing some vertices from the
 * degree sequence by some amount X
 * It contains a mapping from X (as key of the tree map) to the amount of vertices that need to be increased by X
 * (that info is stored in the integer value of the treemap). Further, for each X, it also contains the degrees of
 * the vertices and how many vertices of that degree need to be increased by X
 */
public class DegreesChangeList {

    /**
     * Maps an increase to a pair: total vertices with that increase, and a map from original
     * degree to vertex count.
     */
    private final TreeMap<Integer,Store<Integer,TreeMap<Integer,Integer>>> allIncreases;
    /**
     * Target degrees of all added vertices; adding the same target twice keeps a single entry.
     */
    private final HashSet<Integer> degreesRaisedTo;

    public DegreesChangeList() {
        allIncreases = new TreeMap<>();
        degreesRaisedTo = new HashSet<>();
    }

    /**
     * Add a vertex with {@code originalDegree} that needs to be raised by
     * {@code increase} to the amount specified with {@code amountOfVertices}
     * @param increase amount by which the vertices are raised
     * @param originalDegree original degree of the vertices
     * @param amountOfVertices number of vertices to add
     */
    public void add(int increase, int originalDegree, int amountOfVertices) {
        degreesRaisedTo.add(originalDegree + increase);//keep track of all degrees a vertex is raised TO, even if the increase is zero

        // Repeated adds for the same increase and degree accumulate both the total and the
        // per-degree count.
        if (allIncreases.containsKey(increase)) {
            Store<Integer,TreeMap<Integer,Integer>> tmp = allIncreases.get(increase);
            tmp.setS1(tmp.getS1()+amountOfVertices);
            if(tmp.getS2().containsKey(originalDegree)) {
                tmp.getS2().put(originalDegree,tmp.getS2().get(originalDegree)+amountOfVertices);
            } else {
                tmp.getS2().put(originalDegree, amountOfVertices);
            }
        } else {
            Store<Integer,TreeMap<Integer,Integer>> tmp = new Store<>();
            tmp.setS1(amountOfVertices);
            tmp.setS2(new TreeMap<Integer,Integer>());
            tmp.getS2().put(originalDegree,amountOfVertices);
            allIncreases.put(increase,tmp);
        }
    }

    /**
     * Returns null for an increase never added.
     */
    public Store<Integer,TreeMap<Integer,Integer>> getAll(int increase) {
        return allIncreases.get(increase);
    }

    /**
     * Returns 0 instead of null when the increase or degree is unknown.
     */
    public int getAmount(int increase, int originalDegree) {
        if(allIncreases.containsKey(increase) && allIncreases.get(increase).getS2().containsKey(originalDegree)) {
            return allIncreases.get(increase).getS2().get(originalDegree);
        } else {
            return 0;
        }

    }

    /**
     * Returns all degrees that a vertex is RAISED TO
     */
    public HashSet<Integer> getDegreeRaisedTo() {
        // Returns the internal set, so changes by the caller affect this list.
        return degreesRaisedTo;
    }

    public int getNoOfIncreasedVertices(int increase) {
        if(allIncreases.containsKey(increase)) {
            return allIncreases.get(increase).getS1();
        } else {
            return 0;
        }
    }

    /**
     * Returns the internal map, so changes by the caller affect this list.
     */
    public TreeMap<Integer,Store<Integer,TreeMap<Integer,Integer>>> getTreeMap() {
        return allIncreases;
    }

    @Override
    public String toString() {
        return allIncreases.toString();
    }
}
