/*
 * Checks a newer degree-anonymization routine against an older one by comparing the minimum
 * solution sizes that DegreeAnonymizer and DegreeAnonymizerOld return for the same sequence and k.
 * Sequences are count arrays in which entry d holds the number of vertices of degree d. They come
 * from three sources: an exhaustive enumeration of small instances, Barabási–Albert graphs, and
 * random arrays. A further test checks that the old and new realizability methods agree on
 * enumerated sequences.
 */
package unitTests;

import agape.generators.RandGenerator;
import agape.tutorials.UndirectedGraphFactoryForStringInteger;

import algorithm.DegreeAnonymizer;
import algorithm.dataStructures.CompactDegreeSequence;

import edu.uci.ics.jung.graph.Graph;

import java.util.Arrays;
import java.util.Random;

import org.junit.Assert;
import org.junit.Test;

import unitTests.oldDynProgramming.DegreeAnonymizerOld;

public class TestDegreeSeq {

	private int[] dis(int[] arr, int distortion) {
		while (distortion > 0) {
			int i;
			do {
				i = (int) Math.round(Math.random() * (arr.length - 1));
			} while (arr[i] == 0 || i == 0);

			int d = Math.min(arr[i], Math.max((int) Math.round(Math.random() * 0.5 * distortion), 1));
			distortion -= d;
			arr[i] -= d;
			arr[i - 1] += d;
		}
		return arr;
	}

	@Test
	public void testAllSmallSequences() {
		// i counts every enumerated instance and is never reset between n and k values, so which
		// instances the n >= 7 sampling picks depends on how many came before.
		long i = 0;
		long t = System.currentTimeMillis();
		for (int n = 3; n <= 8; n++) {
			System.out.println("n=" + n);
			// k runs from 2 up to n / 2, but always reaches at least 3.
			for (int k = 2; k <= Math.max(3, n / 2); k++) {
				System.out.println("\tk:" + k);
				SmallInstanceIterator iter = new SmallInstanceIterator(n, k);
				while (iter.hasNext()) {
					int[] next = iter.next();
					i++;
					// For n >= 7 only every n^k-th instance is checked, for example every 49th
					// when n = 7 and k = 2.
					if (n < 7 || i % Math.pow(n, k) == 0) {
						CompactDegreeSequence initialDegreeSequence = new CompactDegreeSequence(next, false);
						// Sequences with fewer than k vertices, or that are not realizable, are
						// not compared.
						if (initialDegreeSequence.getTotalNumberOfVertices() < k
								|| !initialDegreeSequence.isRealizable())
							continue;

						int degreeAnon = DegreeAnonymizerOld.degreeAnon(initialDegreeSequence, k);
						int degreeAnon2 = new DegreeAnonymizer(null, initialDegreeSequence, k)
								.getSizeOfMinimumSolution();
						if (degreeAnon != degreeAnon2) {
							System.err.println("AHHH: k:" + k + "\tSeq: " + initialDegreeSequence);
							System.err.println("degreeAnon1:" + degreeAnon + "\tdegreeAnon2: " + degreeAnon2);
						}
						Assert.assertEquals(degreeAnon, degreeAnon2);
					}
				}
			}
		}
		System.out.println("all instance test in " + ((System.currentTimeMillis() - t) / 1000.) + "s");
	}

	@Test
	public void testIsRealizable() {
		for (int k = 2; k <= 3; k++) {
			SmallInstanceIterator iter = new SmallInstanceIterator(8, k);

			while (iter.hasNext()) {
				int[] arr = iter.next();
				CompactDegreeSequence c = new CompactDegreeSequence(arr, false);
				// The old and new realizability checks must agree on every enumerated sequence.
				boolean realizable = c.OldisRealizable();
				boolean newRealizable = c.isRealizable();
				// On a mismatch the sequence is printed and both checks are run again with their
				// results discarded, then the assertion below fails.
				if (realizable != newRealizable) {
					System.out.println(c);
					c.isRealizable();
					c.OldisRealizable();
				}

				Assert.assertEquals(newRealizable, realizable);

				// This comparison runs for every enumerated sequence, including unrealizable ones,
				// because it sits outside any realizability filter.
				Assert.assertEquals(c.OldnoOfAddDegreeOneVerticesForBeingRealizable(),
						c.noOfAddDegreeOneVerticesForBeingRealizableWRSimpleErdös());
			}
		}
	}

	@Test
	public void testOnBarabasiAlbertGraphs() throws Exception {
		for (int t = 0; t < 1000; t++) {
			UndirectedGraphFactoryForStringInteger factory = new UndirectedGraphFactoryForStringInteger();

			int n = 100;
			// Each of the 1000 rounds builds a new random graph with the same size parameters.
			Graph<String, Integer> barabasiGraph = RandGenerator.generateBarabasiAlbertGraph(factory,
					factory.vertexFactory, factory.edgeFactory, n, 20, 10);

			// arr[d] counts the vertices of degree d and is grown with copyOf when a larger degree
			// appears.
			int[] arr = new int[2];
			for (String v : barabasiGraph.getVertices()) {
				int noOfNeigh = barabasiGraph.getNeighborCount(v);
				// For example, a first vertex of degree 5 with arr of length 2 grows arr to length
				// 6, with the new entries zero, before arr[5] is incremented.
				if (noOfNeigh > arr.length - 1) {
					arr = Arrays.copyOf(arr, noOfNeigh + 1);
				}
				arr[noOfNeigh]++;
			}

			CompactDegreeSequence degreeSequence = new CompactDegreeSequence(arr, false);

			// The same sequence object is handed to both routines for each k from 2 to 4.
			for (int k = 2; k <= 4; k++) {
				int degreeAnon2 = new DegreeAnonymizer(null, degreeSequence, k).getSizeOfMinimumSolution();
				int degreeAnon = DegreeAnonymizerOld.degreeAnon(degreeSequence, k);

				if (degreeAnon != degreeAnon2) {
					System.err.println("k:" + k + "\t" + Arrays.toString(arr));
					System.err.println(degreeAnon + "\t" + degreeAnon2);
				}

				Assert.assertEquals(degreeAnon, degreeAnon2);
			}
		}
	}

	@Test
	public void testRandomInstances() {
		for (int i = 0; i < 5000; i++) {
			// Each entry j is a vertex count between 0 and 39 for degree j, so the degrees range
			// from 0 to 49.
			int[] input = new int[50];
			int sum = 0;
			int degreeSum = 0;
			for (int j = 0; j < input.length; j++) {
				Random generator = new Random();
				input[j] = generator.nextInt(40);
				sum += input[j];
				degreeSum += j * input[j];
			}
			// Adding a vertex of degree 1 makes the degree sum even.
			if (degreeSum % 2 != 0) {
				// For example, a degree sum of 101 becomes 102. sum is raised as well because it
				// counts vertices.
				input[1]++;
				sum++;
			}

			// k takes the values 2, 5, 8, 11 and 14.
			for (int k = 2; k < 15; k += 3) {
				// A new sequence object is built from the same input array for every k.
				CompactDegreeSequence initialDegreeSequence = new CompactDegreeSequence(input, false);
				// sum is the total of the entries; instances where it is below k are skipped.
				if (sum < k || !initialDegreeSequence.isRealizable())
					continue;

				int degreeAnon = DegreeAnonymizerOld.degreeAnon(initialDegreeSequence, k);
				int degreeAnon2 = new DegreeAnonymizer(null, initialDegreeSequence, k).getSizeOfMinimumSolution();
				if (degreeAnon != degreeAnon2) {
					System.out.println("AHHH: k:" + k + "\tSeq: " + initialDegreeSequence);
					System.out.println("degreeAnon1:" + degreeAnon + "\tdegreeAnon2: " + degreeAnon2);
				}
				Assert.assertEquals(degreeAnon, degreeAnon2);
			}
		}
	}

}
