package algorithm.alternativeRealizer;

import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.GraphInterface;
import algorithm.dataStructures.Vertex;

import benchmarks.MainCLIAnonymizerAndAlternativeRealizer;

import gnu.trove.set.TIntSet;

import java.util.Map;

/** Main class that uses the degree sequence pair to construct a graph.
 * The processing order of the degree sequence and the edge-choice is adjustable
 * by switching the constant parameters.<br>
 * The random algorithm have parameters which influence the running time
 * {@link #RANDOM_PROCESSING_PASSES} and {@link #RANDOM_SELECTION_PASSES}.
 * The algorithm will be repeated N times, where N is the parameter.
 */
public class GreedyGraphConstructor {

    /**
     * Strategy ids are compared by value only; they do not rank the strategies.
     */
    public static final int PROCESSING_STRATEGY_MAXDIFF_FIRST = 1;
    public static final int PROCESSING_STRATEGY_MAXDIFF_REFINED = 4;
    public static final int PROCESSING_STRATEGY_MAXNEIGHBORS_FIRST = 2;
    public static final int PROCESSING_STRATEGY_RANDOM = 3;

    public static final int SELECTION_STRATEGY_LEAST_COMMON_NEIGHBORS = 1;
    public static final int SELECTION_STRATEGY_LEAST_COMMON_NEIGHBORS_REFINED = 4;
    public static final int SELECTION_STRATEGY_LEAST_NEIGHBOR_DEGREE_SUM = 2;
    public static final int SELECTION_STRATEGY_RANDOM = 3;

    /**
     * Changeable parameter to adjust the number of passes
     */
    public static int RANDOM_PROCESSING_PASSES =20;
    /**
     * Static and mutable, shared by every instance; the seven-argument constructGraph overwrites
     * both counters.
     */
    public static int RANDOM_SELECTION_PASSES =20;

    private final GraphInterface graph;

    public GreedyGraphConstructor(GraphInterface graph) {
        this.graph = graph;
    }


    /** Constructs as much of the graph as possible by creating node-pair which differ.
     * Since the sequences can't produce a graph which is exactly the solution Sequence,
     * it will try to build a graph in which to source sequence is different from
     * the initial sequence. Therefore it takes only edge-choices which will reduce the difference.
     * 
     * It takes the solution and sorts it to list with vertices that needs to
     * be increased. It differs what order of vertices is chosen and also
     * the edge-choice can differ.
     * 
     *  The following orders of processing are available: MAXDIFF_FIRST,
     *   MAXDIFF_REFINED, MAXNEIGHBORS_FIRST, RANDOM
     * 
     *
     * @param initialDegreeSequence Initial degree sequence
     * @param solutionSequence Realizable degree sequence which is derived
     *                         from the initial sequence
     * @param simulate True if no graph must be returned, but some values calculated
     * @param processingStrategy which
     *                           vertex of the initial sequence in what order will
     *                           be processed.
     * @param selectionStrategy Specifies which edges are chosen to realize the graph
     * @return null is no graph has been computed, otherwise a
     * valid mapping of all vertices including all Neighbors
     * (only if <code>simulate==false</code>,otherwise null) is returned
     */
    public Map<Integer,TIntSet> constructGraph(CompactDegreeSequence initialDegreeSequence,
                                               CompactDegreeSequence solutionSequence,
                                               boolean simulate, int processingStrategy,
                                               int selectionStrategy) {
        ModifyList modifyList=new ModifyList(graph);
        /* for random selection strategy: we need to repeat 
         * the algorithm several times (in case something goes wrong)*/
        if(selectionStrategy==SELECTION_STRATEGY_RANDOM) {
            // Each pass recomputes the modify list, so random edge selection gets a fresh choice
            // every time.
            for(int j=0;j<RANDOM_SELECTION_PASSES;j++) {
                modifyList.computeAndGetModifyList(initialDegreeSequence, solutionSequence, selectionStrategy);
                Map<Integer, TIntSet> backupList=null;
                
                /* sort modifyList entries by degree difference*/
                if(processingStrategy==PROCESSING_STRATEGY_MAXDIFF_FIRST
                        || processingStrategy == PROCESSING_STRATEGY_MAXDIFF_REFINED) {
                    modifyList.sortModifyListByDegreeDifference();
                    backupList = new ModifyListTransferer(graph).transferModifylistToGraph(simulate, modifyList, processingStrategy);
                    
                    // The first non-null result is returned at once; later strategies and passes
                    // are skipped.
                    if(backupList!=null)//returns null is there was an failure
                        return backupList;
                }
                if(processingStrategy==PROCESSING_STRATEGY_MAXNEIGHBORS_FIRST) {
                    modifyList.sortModifyListByCommonNeighbors();
                    backupList = new ModifyListTransferer(graph).transferModifylistToGraph(simulate, modifyList, processingStrategy);
                    if(backupList!=null)
                        return backupList;
                }
                
                //here we repeat the algorithm several times with shuffled positions
                if(processingStrategy==PROCESSING_STRATEGY_RANDOM) {
                    for(int i=0;i<RANDOM_PROCESSING_PASSES;i++) {
                        modifyList.randomizeModifyListPositions();
                        backupList = new ModifyListTransferer(graph).
                                transferModifylistToGraph(simulate, modifyList, processingStrategy);
                        if(backupList!=null)
                            return backupList;
                    }
                }
            }
        }
        else {//Means no random edge selection
            // Without random selection the modify list is computed only once, and only the
            // processing order varies.
            modifyList.computeAndGetModifyList(initialDegreeSequence, solutionSequence, selectionStrategy);
            Map<Integer, TIntSet> backupList = null;
            if (processingStrategy == PROCESSING_STRATEGY_MAXDIFF_FIRST
                    | processingStrategy == PROCESSING_STRATEGY_MAXDIFF_REFINED) {
                modifyList.sortModifyListByDegreeDifference();
                backupList = new ModifyListTransferer(graph).transferModifylistToGraph(simulate, modifyList, processingStrategy);
                if(backupList!=null)//returns null is there was an failure
                    return backupList;
            }
            
            if (processingStrategy == PROCESSING_STRATEGY_MAXNEIGHBORS_FIRST) {
                modifyList.sortModifyListByCommonNeighbors();
                backupList = new ModifyListTransferer(graph).transferModifylistToGraph(simulate, modifyList, processingStrategy);
                if(backupList!=null)
                    return backupList;
            }
            if (processingStrategy == PROCESSING_STRATEGY_RANDOM) {
                for(int i=0;i<RANDOM_PROCESSING_PASSES;i++) {
                    modifyList.randomizeModifyListPositions();
                    backupList = new ModifyListTransferer(graph).
                            transferModifylistToGraph(simulate, modifyList, processingStrategy);
                    if(backupList!=null)
                        return backupList;
                }
            }

        }
        // Also reached for a processing strategy id matching none of the constants.
        return null; // no success!
    }

    /**
     * The pass counts are stored in the static fields, so they persist and affect later calls on
     * every instance.
     */
    public Map<Integer, TIntSet> constructGraph(CompactDegreeSequence initialDegreeSequence,
                                                 CompactDegreeSequence solutionSequence, boolean simulate,
                                                 int processingStrategy, int selectionStrategy,
                                                 int randomSELECTION_PASSES, int randomPROCESSING_PASSES) {
        RANDOM_PROCESSING_PASSES = randomPROCESSING_PASSES;
        RANDOM_SELECTION_PASSES = randomSELECTION_PASSES;
        return constructGraph(initialDegreeSequence,solutionSequence,simulate,processingStrategy,selectionStrategy);
    }   /**
     * Constructs a graph system based on a degree Sequence and its solution.
     * It will make the necessary deletions based on the previous situation
     * in the graph-system. The deletion will only then, when it will assure
     * that the graph system will be in a realizable state, else no vertices
     * will be deleted.
     *
     * It takes the solution and sorts it to list with vertices that needs to
     * be increased.
     *
     * @param initialDegreeSequence Initial Degree sequence with sorted degree sequence
     *                              Note: The array has a position index by zero which is ignored since we assume that
     *                              no vertex has degree zero
     * @param solutionSequence Realizable degree sequence which is derived
     *                         from the initial sequence
     * @param simulate True if no graph must be returned, but some values calculated
     * @return null is no graph has been computed, otherwise a
     * valid mapping of all vertices including all Neighbors
     * (only if <code>simulate==false</code>,otherwise null) is returned
     */
    public Map<Integer,TIntSet> constructGraph(Vertex[] initialDegreeSequence,
                                                             int[] solutionSequence, boolean simulate) {
        ModifyList modifyList=new ModifyList(graph);
        int max=0;
        // Index 0 is skipped because no vertex is assumed to have degree zero.
        for(int i=1;i<initialDegreeSequence.length;i++) {
            Vertex n=initialDegreeSequence[i];
            // Null slots are skipped and add nothing to the modify list.
            if(n==null) {
                continue;//skip
            }
            // Positive when the solution raises the degree, negative when it lowers it.
            int diff=solutionSequence[i]-n.getDegree();
            if(diff!=0) {//only add if there is a difference
                modifyList.add(new ModifyListEntry(n.getPosition(), n.getDegree() ,
                        diff, false));
                // Starts at 0, so only positive increases count toward the maximum.
                max=Math.max(diff,max);
            }
        }
        // A vertex needing max new edges needs that many distinct partners; e.g. 3 entries and max
        // 5: 5 > 4, so no graph is built.
        if(max>modifyList.size()+1) {//+1 because we can add one edge to the vertex which requires the maximum;
            if(MainCLIAnonymizerAndAlternativeRealizer.logLevel>0)
                System.out.println("Can't construct graph! Can't adjust " 
                        + modifyList.size() +" nodes when on node needs to be"
                        + " increased by "+max);
            return null;
        }
        // Processing strategy -1 matches none of the named constants.
        return new ModifyListTransferer(graph).transferModifylistToGraph(simulate, modifyList, -1);
    }
}
