package algorithm.alternativeRealizer;

import algorithm.dataStructures.CompactDegreeSequence;
import algorithm.dataStructures.GraphInterface;

import benchmarks.MainCLIAnonymizerAndAlternativeRealizer;

import gnu.trove.iterator.TIntIterator;
import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;
import gnu.trove.map.TIntIntMap;
import gnu.trove.map.hash.TIntIntHashMap;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds, for each vertex chosen to be raised, how many extra edges it still needs. modifySet
 * mirrors the vertices in modifyList for constant-time membership tests and must stay in step with
 * it.
 */
public class ModifyList implements Cloneable {
	GraphInterface graph;
	private List<ModifyListEntry> modifyList;
	private TIntSet modifySet;
	
	/**
	 * modifyList stays null until computeAndGetModifyList or add runs; size and get treat that
	 * state as empty.
	 */
	public ModifyList(GraphInterface graph){
		this.graph=graph;
		modifyList = null;
	}
	
	public boolean add(ModifyListEntry entry) {
		if(modifyList==null) {
			modifyList = new ArrayList<ModifyListEntry>();
			modifySet = new TIntHashSet();
		}
		boolean returnValue=modifyList.add(entry);
		//keep the modifySet in step with the modifylist
		modifySet.add(entry.getNode());
		return returnValue;
	}

	private boolean alreadyContains(int node){
		return modifySet.contains(node);
	}
	
	/**
	 * Counts the neighbours of node that are already in the list; needs modifySet to be non-null.
	 */
	private int amountOfAdjacentVerticesInList(int node) {
		int sum=0;
		for(int v:graph.getNeighbors(node))
			if(alreadyContains(v)) sum++;
		return sum;
	}

	@Override
	public ModifyList clone(){
		ModifyList clone=new ModifyList(graph);
		clone.modifyList = new ArrayList<ModifyListEntry>();
		clone.modifySet = new TIntHashSet();
		for(ModifyListEntry m:modifyList)
			clone.modifyList.add(m.clone());
		TIntIterator it=modifySet.iterator();
		while(it.hasNext()) clone.modifySet.add(it.next());
		return clone;
	}
	
	/**
	 * Each raise entry (first, second, third) asks that third vertices of degree first reach
	 * degree second. Strategies: 1 fewest neighbours already in the list, 2 smallest sum of
	 * neighbour degrees, 3 random, 4 like 1 with repeated exchange.
	 */
	public void computeAndGetModifyList(CompactDegreeSequence initialSeq, CompactDegreeSequence solutionSeq, int selectionStrategy) {
		
		/*
		 * Compute the raise sequence
		 */
		List<RaiseSequenceEntry> degreeRaiseList = (new BlockRaiseListComputer()).generateBlockRaiseListBottomUp(initialSeq, solutionSeq);
		modifyList = new ArrayList<ModifyListEntry>();
		modifySet = new TIntHashSet();
	
		/*
		 * Now, for the whole raise sequence, compute the nodes that need to be raised, building the modifyList
		 * Check the selection strategy to decide which nodes are used
		 */
		Map<Integer,TIntSet> selectedVertices=new HashMap<Integer,TIntSet>();
		for (int i = 0; i < degreeRaiseList.size(); i++) {
			RaiseSequenceEntry entry=degreeRaiseList.get(i);
			int initDegree=entry.getFirst();
			int solDegree=entry.getSecond();
			int amountOfNodes=entry.getThird();
			int[] nodesWithThisDegree = graph.getVerticesWithDegree(initDegree);
			if(nodesWithThisDegree == null ||graph.getNumberOfVerticesWithDegree(initDegree)!=amountOfNodes) {
				if(nodesWithThisDegree!=null&&amountOfNodes<=graph.getNumberOfVerticesWithDegree(initDegree)) {
					
				}
				else {
					// Vertices raised to initDegree by an earlier entry are raised again. Their
					// entry is replaced, at the end of the list, by one with the summed
					// difference. Example: an earlier raise from 3 to 5 (difference 2) followed by
					// a raise from 5 to 6 gives 6-5+2=3.
					TIntSet alreadyRisenNodes=selectedVertices.get(initDegree);
					TIntIterator it=alreadyRisenNodes.iterator();
					while(amountOfNodes>0&&(nodesWithThisDegree==null||graph.getNumberOfVerticesWithDegree(initDegree)<amountOfNodes)) {
						int node=it.next();
						it.remove();
						if(selectedVertices.get(solDegree)==null) selectedVertices.put(solDegree, new TIntHashSet());
						selectedVertices.get(solDegree).add(node);
						Iterator<ModifyListEntry> it2=modifyList.iterator();
						while(it2.hasNext()){
							ModifyListEntry oldEntry=it2.next();
							if(oldEntry.getNode()==node) {
								it2.remove();
								modifyList.add(new ModifyListEntry(node,initDegree,solDegree-initDegree+oldEntry.getDegreeDifference(),true));
								break;
							}
						}
						amountOfNodes--;
					}
				}
			}
			else {
				// Exactly amountOfNodes vertices have this degree: all are taken and marked fixed,
				// so the exchange step never moves them.
				for(int node: nodesWithThisDegree) {
					modifyList.add(new ModifyListEntry(node,initDegree,solDegree-initDegree,true));
					modifySet.add(node);
					if(selectedVertices.get(solDegree)==null) selectedVertices.put(solDegree, new TIntHashSet());
					selectedVertices.get(solDegree).add(node);
					amountOfNodes--;
				}
			}
			if(amountOfNodes>0){
				List<RaiseCandidate> raiseCandidates = new ArrayList<RaiseCandidate>(
						graph.getNumberOfVerticesWithDegree(initDegree));
				
				int neededVertices=amountOfNodes;
				/*
				 * Strategy 1: common neighbor in raiselist: order the vertices by the
				 * amount of common neighbors with the raiselist
				 */
				if (selectionStrategy == GreedyGraphConstructor.SELECTION_STRATEGY_LEAST_COMMON_NEIGHBORS || selectionStrategy == GreedyGraphConstructor.SELECTION_STRATEGY_LEAST_COMMON_NEIGHBORS_REFINED) {
					int actualVertex;
					int amountOfPerfectCandidates = 0;

					// The scan stops once enough zero-weight candidates exist, since they sort
					// first and later vertices would not be picked.
					for (int node : nodesWithThisDegree) {
						actualVertex = node;
						int sumOfCommonNeighborsInSelection = 0;
						for (int v : graph.getNeighbors(actualVertex))
							if (alreadyContains(v)) sumOfCommonNeighborsInSelection++;
						raiseCandidates.add(new RaiseCandidate(actualVertex,sumOfCommonNeighborsInSelection));
						if (sumOfCommonNeighborsInSelection == 0)
							amountOfPerfectCandidates++;
						if(amountOfPerfectCandidates==neededVertices)break;
					}
					// Ascending by weight; the weights are non-negative counts, so the subtraction
					// keeps the sign.
					Collections.sort(raiseCandidates, new Comparator<RaiseCandidate>(){
						@Override
						public int compare(RaiseCandidate o1, RaiseCandidate o2) {
							return o1.getWeight()-o2.getWeight();
						}
					});
				}
				/*
				 * Strategy 2: common Neighbors with small degree: order the
				 * vertices ascending by the sum of their neighbors' degrees.
				 */
				else if (selectionStrategy == GreedyGraphConstructor.SELECTION_STRATEGY_LEAST_NEIGHBOR_DEGREE_SUM) {
					int actualVertex;
					int perfectVertices = 0;
					for (int node : nodesWithThisDegree) {
						actualVertex=node;
						int sumOfNeighborsDegree=0;
						for(int v:graph.getNeighbors(actualVertex))
							sumOfNeighborsDegree+=graph.getDegree(v);
						raiseCandidates.add(new RaiseCandidate(actualVertex,sumOfNeighborsDegree));
						// Only a weight of exactly 1 counts toward stopping early. Degree-0
						// vertices have weight 0 and never end the scan.
						if(sumOfNeighborsDegree==1)
							perfectVertices++;
						if(perfectVertices==amountOfNodes)break;
					}
					Collections.sort(raiseCandidates, new Comparator<RaiseCandidate>(){
						@Override
						public int compare(RaiseCandidate o1, RaiseCandidate o2) {
							return o1.getWeight()-o2.getWeight();
						}
					});
				}
				/*
				 * Strategy 3: random; skip the sort. The vertices will be randomly taken from the
				 * vertices with this degree further down
				 */
				 else if (selectionStrategy == GreedyGraphConstructor.SELECTION_STRATEGY_RANDOM) {
				}
	
				/*
				 * Now, for the raise sequence entry, choose the vertices which require the raise.
				 * For strategies 1 and 2, there has been a sort, so we can now take the needed amount
				 * from raiseCandidates. For strategies 3 (random) we are free to choose randomly from
				 * the nodesWithDegree. 
				 */
				if(selectionStrategy == GreedyGraphConstructor.SELECTION_STRATEGY_RANDOM) {
					// Draws distinct positions until amountOfNodes are chosen. This only ends if
					// amountOfNodes is not above the number of vertices with initDegree.
					TIntSet selectionSet=new TIntHashSet();
					TIntList nodesWithThisDegreeList = new TIntArrayList(nodesWithThisDegree);
					while(amountOfNodes!=selectionSet.size()){
						int pos=(new Random()).nextInt(graph.getNumberOfVerticesWithDegree(initDegree));
						selectionSet.add(pos);
					}
					TIntIterator it=selectionSet.iterator();
					while(it.hasNext()) {
						int node=nodesWithThisDegreeList.get(it.next());
						modifyList.add(new ModifyListEntry(node, initDegree,
								solDegree - initDegree,false));
						modifySet.add(node);
						if(selectedVertices.get(solDegree)==null) selectedVertices.put(solDegree, new TIntHashSet());
						selectedVertices.get(solDegree).add(node);
					}
					// This entry is complete; the shared selection below is skipped.
					continue;
				}
				else {
				
					// Takes the amountOfNodes lowest-weight candidates; raiseCandidates must hold
					// at least that many.
					for (int x = 0; x < amountOfNodes; x++) {
						RaiseCandidate raiseThisOne=raiseCandidates.get(x);
						modifyList.add(new ModifyListEntry(raiseThisOne.getNode(), initDegree,
								solDegree - initDegree, false));
						modifySet.add(raiseThisOne.getNode());
						if(selectedVertices.get(solDegree)==null) selectedVertices.put(solDegree, new TIntHashSet());
						selectedVertices.get(solDegree).add(raiseThisOne.getNode());
					}
				}
			}
		}
		/*
		 * Strategy 1.1 (1.5): After possibly improving on the modifyList with strategy 1, do a
		 * local exchange
		 */
		if (selectionStrategy == GreedyGraphConstructor.SELECTION_STRATEGY_LEAST_COMMON_NEIGHBORS||selectionStrategy==GreedyGraphConstructor.SELECTION_STRATEGY_LEAST_COMMON_NEIGHBORS_REFINED) {
			// Strategy 4 repeats the exchange until a full pass makes no swap; strategy 1 makes
			// one pass.
			boolean refined=(selectionStrategy==GreedyGraphConstructor.SELECTION_STRATEGY_LEAST_COMMON_NEIGHBORS_REFINED);
			improveSolutionByCommonNeighborsSort(refined);
		}
	}
	
	
	/**
	 * Returns null past the end or before the list exists, instead of throwing.
	 */
	public ModifyListEntry get(int i){
		if(modifyList==null||modifyList.size()<=i) return null;
		return modifyList.get(i);
	}

	/*
	 * ############################################################################################
	 * Strategy 1
	 * ############################################################################################
	 * This strategy tries to improve the modifyList computed for a realization.
	 * For each node in the modifyList, search nodes with the same degree and exchange them
	 * if the sum of common neighbors in the modifyList is smaller
	 */
	private void improveSolutionByCommonNeighborsSort(boolean refined) {
		// Swaps keep the raise amount and the current degree. Fixed entries are never swapped. The
		// search for one entry stops once its count of listed neighbours reaches 0.
		boolean doItAgain=true;
		while(doItAgain) {
			doItAgain=false;
			for (int i = 0; i < modifyList.size(); i++) {
				
				if(modifyList.get(i).isFixed()) continue;
				
				int node = modifyList.get(i).getNode();
				
				int actualSum = amountOfAdjacentVerticesInList(node);
				if (actualSum > 0) {
					int[] nodesWithThisDegree = graph.getVerticesWithDegree(graph.getDegree(node));
					for (int l = 0; l < nodesWithThisDegree.length
							&& actualSum > 0;l++) {
						int newNode = nodesWithThisDegree[l];
						if (newNode != node) {

							if (!alreadyContains(newNode)) {
								int newSum = amountOfAdjacentVerticesInList(newNode);
								if (newSum < actualSum) {
									if(MainCLIAnonymizerAndAlternativeRealizer.logLevel>2)System.out.println("Swapped node #"+node+",amount of common neighbors: "+actualSum+" with node #"+newNode+",amount of common neighbors: "+newSum);
									actualSum=newSum;
									int diff = modifyList.get(i).getDegreeDifference();
									modifyList.remove(i);
									// Re-inserted at the same index so the loop position i stays
									// valid.
									modifyList.add(i,new ModifyListEntry(newNode,graph.getDegree(node), diff,false));
									// Kept in step so later neighbour counts see the swap.
									modifySet.remove(node);
									modifySet.add(newNode);
									node=newNode;
									if(refined) doItAgain=true;
								}
							}
						}
					}
				}
			}
		}
	}
	
	protected Iterator<ModifyListEntry> iterator() {
		return modifyList.iterator();
	}

	/*
	 * Adds randomness the modifyList
	 */
	protected void randomizeModifyListPositions() {
		// Shuffles by sorting on random keys. ModifyListEntry does not override equals or
		// hashCode, so each entry gets its own key. Keys lie in [0, MAX_VALUE), so their
		// difference fits in an int.
		final Map<ModifyListEntry, Integer> randomHelper = new HashMap<ModifyListEntry, Integer>();
		Random r = new Random();
		for (int i = 0; i < modifyList.size(); i++) {
			randomHelper.put(modifyList.get(i), r.nextInt(Integer.MAX_VALUE));
		}
		Collections.sort(modifyList, new Comparator<ModifyListEntry>() {
			@Override
			public int compare(ModifyListEntry o1, ModifyListEntry o2) {
				return randomHelper.get(o1) - randomHelper.get(o2);
			}
		});
	}
	
	protected int size(){
		if(modifyList!=null) return modifyList.size();
		return 0;
	}

	/*
	 * Take the given modifyList and sort it by common neighbors.
	 */
	protected void sortModifyListByCommonNeighbors() {
		// For each adjacent pair i<j, only the earlier entry's node is counted. Example: list
		// a,b,c with a–b and a–c adjacent gives a:2, b:0, c:0. Absent nodes read as 0.
		final TIntIntMap map = new TIntIntHashMap();

		for (int i = 0; i < modifyList.size(); i++) {
			for (int j = i + 1; j < modifyList.size(); j++) {
				if (graph.isAdjacent(modifyList.get(i).getNode(), modifyList.get(j).getNode()))
					map.adjustOrPutValue(modifyList.get(i).getNode(), 1, 1);
			}
		}

		// Descending by that count, ties descending by degree difference.
		Collections.sort(modifyList, new Comparator<ModifyListEntry>() {
			@Override
			public int compare(ModifyListEntry o1, ModifyListEntry o2) {
				if (map.get(o2.getNode()) == map.get(o1.getNode()))
					return o2.getDegreeDifference() - o1.getDegreeDifference();
				return map.get(o2.getNode()) - map.get(o1.getNode());
			}
		});
	}

	/*
	 * Take the given modifyList and sort it by degree difference.
	 */
	protected void sortModifyListByDegreeDifference( ) {
		// Descending by degree difference, ties by higher current degree first.
		Collections.sort(modifyList, new Comparator<ModifyListEntry>() {
			@Override
			public int compare(ModifyListEntry o1, ModifyListEntry o2) {
				if (o2.getDegreeDifference() != o1.getDegreeDifference())
					return o2.getDegreeDifference() - o1.getDegreeDifference();
				return graph.getDegree(o2.getNode()) - graph.getDegree(o1.getNode());
			}
		});
	}

	/*
	 * Debug method, to sum up the raises for a given modifyList.
	 */
	private int sumOfAllRaises(List<ModifyListEntry> modifyList) {
		int sum = 0;
		for (ModifyListEntry mod : modifyList) {
			sum += mod.getDegreeDifference();
		}
		return sum;
	}

}
