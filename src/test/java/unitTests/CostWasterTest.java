/*
 * Exhaustively checks the cost-wasting step on small degree sequences from SmallInstanceIterator,
 * with n from 10 to 20 and k from 2 to max(3, n/2). For each sequence it takes one minimum
 * k-anonymous solution and has CostWaster spend j extra degree units beyond it. Every sequence
 * CostWaster returns must be realizable and at least k-anonymous. Time spent inside CostWaster is
 * summed and its maximum tracked for the progress lines.
 */
package unitTests;

import algorithm.CostWaster;
import algorithm.DegreeAnonymizer;
import algorithm.dataStructures.CompactDegreeSequence;

import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

/**
 * This class tests the cost wasting procedure on solutions of the procedure tested in {@link DegreeAnonymizerTest}.
 * 
 *
 */
public class CostWasterTest {
	
	@Test
	public void testWaster(){

		long cwTime = 0;
		long startTime = System.currentTimeMillis();
		long maxCWTime = 0;
		long i = 0;
		int tmp = 0;
		long t = System.currentTimeMillis();
		
		for(int n = 10; n <= 20; n++){
			System.out.println("n=" + n);
			for(int k=2; k <= Math.max(3,n/2); k++){
				System.out.println("\tk:" + k );
				SmallInstanceIterator iter = new SmallInstanceIterator(n, k);
				while(iter.hasNext()){
					int[] next = iter.next();

					// tmp counts CostWaster runs since the last progress line, which is printed
					// once it exceeds 100000.
					if(tmp > 100000){
						System.out.println("i: " + i + "\tTime: " + (System.currentTimeMillis() - startTime)/1000.0 + "s \t Total CW-Time: " + cwTime/1000.0 + "s \t Max CW-Time: " + maxCWTime/1000.0);
						tmp = 0;
					}
	
					CompactDegreeSequence initialDegreeSequence = new CompactDegreeSequence(next, false);
					
					// Unrealizable inputs and inputs with fewer than k vertices give no solution
					// to start from, so they are skipped.
					if(!initialDegreeSequence.isRealizable() || initialDegreeSequence.getTotalNumberOfVertices() < k)
						continue;
					
					Set<CompactDegreeSequence> solutions = new DegreeAnonymizer(null, initialDegreeSequence, k).getAllkAnonRealSequences();
					
					CompactDegreeSequence anonSeq = solutions.iterator().next();
	
					// j runs from 2 to one below maxDegree*vertices - degreeSum of the solution;
					// max degree 3, 4 vertices and degree sum 8 give a bound of 4, so j takes 2
					// and 3.
					for(int j=2; j < anonSeq.getMaxNonZeroDegree() * anonSeq.getTotalNumberOfVertices() - anonSeq.getTotalDegreeSum(); j++){
						i++;
						tmp++;
						long time, time2;
						time = System.currentTimeMillis();
						CostWaster cw = new CostWaster(initialDegreeSequence, anonSeq, j, k);
						Set<CompactDegreeSequence> allRealizableSequences = cw.getAllRealizableSequences();
						time2 = (System.currentTimeMillis() - time);
						cwTime += time2;
						maxCWTime = Math.max(time2, maxCWTime);
						for(CompactDegreeSequence realSol : allRealizableSequences){
							if(!realSol.isRealizable() || realSol.getLevelOfAnonymity() < k){
								System.out.println("cost:" + j);
								System.out.println("ini: " + initialDegreeSequence);
								System.out.println("ano: " + anonSeq);
								System.out.println("real: " + realSol);
							}
							Assert.assertTrue(realSol.isRealizable());
							Assert.assertTrue(realSol.getLevelOfAnonymity() >= k);
						}
					}
				}		
			}
			
		}
		System.out.println(i + " instances tested in " + (System.currentTimeMillis() - t)/1000.0 + "s");	
	}

	
	
	
	

	
	
	
}
