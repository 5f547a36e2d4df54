package algorithm.alternativeRealizer;

import algorithm.dataStructures.CompactDegreeSequence;

import java.util.LinkedList;
import java.util.List;

/**
 * Computes which vertex counts must be raised from degree bags the solution has too few slots for.
 */
public class BlockRaiseListComputer {

    /**
     * Computes the block raise list. Allows to raise vertices in the block only to the bottom
     * (hence the bottom-up in the function name)
     * @param initialSeq Initial degree sequence
     * @param solutionSeq Solution degree sequence
     * @return Block raise list
     */
    public List<RaiseSequenceEntry> generateBlockRaiseListBottomUp(CompactDegreeSequence initialSeq, CompactDegreeSequence solutionSeq) {
        int[] initSeqCopy = initialSeq.getDegreeCopy();
        if(initialSeq.getMaxDegree() > solutionSeq.getMaxDegree()) {
            System.out.println();
        }
        List<RaiseSequenceEntry> degreeRaiseList = new LinkedList<>();
        for(int i = 0; i < initSeqCopy.length;++i) {
            // Bag i holds more vertices than the solution keeps at degree i, so the surplus must
            // be raised.
            if (initSeqCopy[i] > solutionSeq.get(i)) {
                int diff = initSeqCopy[i] - solutionSeq.get(i);
                int j = i + 1;
                // Finds the next higher degree the solution uses; j equals the array length if
                // there is none.
                for(; j < initSeqCopy.length && solutionSeq.get(j) == 0;++j);
                // Entry moves diff vertices from degree i to degree j.
                degreeRaiseList.add(new RaiseSequenceEntry(i,j,diff));
                if(j < initSeqCopy.length) {
                    //we propagate the difference to the next available degree
                    initSeqCopy[j] += diff-Math.max(0, solutionSeq.get(i) - initSeqCopy[i]);
                }
            }
        }
        return degreeRaiseList;
    }
}
