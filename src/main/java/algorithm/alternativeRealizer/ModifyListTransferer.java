package algorithm.alternativeRealizer;

import algorithm.dataStructures.GraphInterface;

import benchmarks.MainCLIAnonymizerAndAlternativeRealizer;

import gnu.trove.iterator.TIntIterator;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Realizes a ModifyList by adding edges between vertices that still need them. Every added edge is
 * recorded in changedEdges under its smaller endpoint.
 */
public class ModifyListTransferer {
	private final GraphInterface graph;
	
	public ModifyListTransferer(GraphInterface graph){
		this.graph=graph;
	}
	
	/**
	 * Negative differences count as finished, just like zero.
	 */
	private boolean finished(ModifyList modifyList) {
		Iterator<ModifyListEntry> it=modifyList.iterator();
		while(it.hasNext()) if(it.next().getDegreeDifference()>0) return false;
		return true;
	}

	/**
	 * When pending vertices m and n cannot be joined directly, an edge s–t added earlier in this
	 * run is replaced by two edges linking its endpoints to m and n, in either pairing. s and t
	 * keep their degree, while m and n each gain one. Only edges in changedEdges are rewired, so
	 * edges of the original graph are never removed. The method recurses until a pass changes
	 * nothing.
	 */
	private void reconstructGraph(ModifyList modifyList, Map<Integer,TIntSet> changedEdges) {
		boolean reDo=false;
		if(!finished(modifyList))
			for(int i=0;i<modifyList.size();i++)
				{
					ModifyListEntry m=modifyList.get(i);
					if(m.getDegreeDifference()<=0) continue;
					for(int j=i+1;j<modifyList.size();j++)
					{
						ModifyListEntry n=modifyList.get(j);
						if(m.getDegreeDifference()<=0) continue;
						if(n.getDegreeDifference()<=0) continue;
						int node1=Math.min(n.getNode(), m.getNode());
						int node2=Math.max(m.getNode(), n.getNode());
						for(int x=0;x<modifyList.size();x++){
							if(x==i||x==j) continue;
							ModifyListEntry s=modifyList.get(x);
							for(int y=x+1;y<modifyList.size();y++) {
								if(y==i||y==j||y==x) continue;
								if(m.getDegreeDifference()<=0) continue;
								if(n.getDegreeDifference()<=0) continue;
								ModifyListEntry t=modifyList.get(y);
								int node3=Math.min(s.getNode(), t.getNode());
								int node4=Math.max(s.getNode(), t.getNode());
								if(changedEdges.get(node3)!=null&&changedEdges.get(node3).contains(node4)) {
									if(!graph.isAdjacent(node1, node3)&&!graph.isAdjacent(node2, node4)) {
										
										changedEdges.get(node3).remove(node4);
										if(changedEdges.get(Math.min(node1,node3))==null) changedEdges.put(Math.min(node1,node3), new TIntHashSet());
										changedEdges.get(Math.min(node1,node3)).add(Math.max(node1, node3));
										if(changedEdges.get(Math.min(node2,node4))==null) changedEdges.put(Math.min(node2,node4), new TIntHashSet());
										changedEdges.get(Math.min(node2,node4)).add(Math.max(node2, node4));
										graph.removeEdge(node3, node4);
										graph.addEdge(node1, node3);
										graph.addEdge(node2, node4);
										m.reduceDegreeDifference(1);
										n.reduceDegreeDifference(1);
										reDo=true;
									}
									else if(!graph.isAdjacent(node2, node3)&&!graph.isAdjacent(node1, node4)) {
										changedEdges.get(node3).remove(node4);
										if(changedEdges.get(Math.min(node1,node4))==null) changedEdges.put(Math.min(node1,node4), new TIntHashSet());
										changedEdges.get(Math.min(node1,node4)).add(Math.max(node1, node4));
										if(changedEdges.get(Math.min(node2,node3))==null) changedEdges.put(Math.min(node2,node3), new TIntHashSet());
										changedEdges.get(Math.min(node2,node3)).add(Math.max(node2, node3));
										graph.removeEdge(node3, node4);
										graph.addEdge(node1, node4);
										graph.addEdge(node2, node3);
										m.reduceDegreeDifference(1);
										n.reduceDegreeDifference(1);
										reDo=true;
									}
								}
							}
						}
					}
				}
		//recursive call to try again, since the changes might not be finished yet
		if(reDo) reconstructGraph(modifyList,changedEdges);
		else return;
	}
	
	/**
	 * Modifies the graph according to the given modifyList.
	 * @param simulate if true, all changes are undone afterwards
	 * @param modifyList the raises to realize; a copy is used
	 * @param processingStrategy 4 re-sorts the list by degree difference after each added edge
	 * @return the changed edges, or null if the construction failed
	 */
	protected Map<Integer,TIntSet> transferModifylistToGraph(boolean simulate, ModifyList modifyList, final int processingStrategy){
		/*
		 * Copy the modifylist, to keep the original intact.
		 */
		modifyList=modifyList.clone();
		/*
		 * We need to track the changed edges, in case we want to undo all changes, for example when we
		 * use graph construction as a simulation.
		 */
		Map<Integer,TIntSet> changedEdges=new HashMap<Integer,TIntSet>();
		
		/*
		 * Greedily connect pairs of non-adjacent nodes that both still need edges.
		 */
		boolean doItAgain=true;
		// Labelled so strategy 4 restarts from the first pair after each re-sort, since list
		// positions change.
		pairSearch: while (doItAgain){
		doItAgain=false;
			for (int i = 0; i < modifyList.size(); i++)
				for (int j = i + 1; j < modifyList.size(); j++) {
					ModifyListEntry n = modifyList.get(i);
					ModifyListEntry m = modifyList.get(j);
					if (n.getDegreeDifference() > 0 && n != m && m.getDegreeDifference() > 0) {
						if (!graph.isAdjacent(n.getNode(), m.getNode())) {
							graph.addEdge(n.getNode(), m.getNode());
							n.reduceDegreeDifference(1);
							m.reduceDegreeDifference(1);
							
							int node1=Math.min(n.getNode(), m.getNode());
							int node2=Math.max(m.getNode(), n.getNode());
							// Keyed by the smaller endpoint so each undirected edge is stored
							// once; the rewiring lookup and undoAddEdges rely on this.
							if(changedEdges.get(node1)==null) changedEdges.put(node1, new TIntHashSet());
							changedEdges.get(node1).add(node2);
							
							if(processingStrategy==GreedyGraphConstructor.PROCESSING_STRATEGY_MAXDIFF_REFINED){
								modifyList.sortModifyListByDegreeDifference();
								doItAgain=true;
								continue pairSearch;
							}
						}
					}
				}
		}
		
		/*
		 * Rewire the added edges for nodes that still need edges
		 */
		reconstructGraph(modifyList,changedEdges);
		boolean alreadyUndone=false;
		boolean failed=false;
		/*
		 * If any node still needs edges, the construction failed and all changes are undone.
		 */
		for(int i=0;i<modifyList.size();i++){
			ModifyListEntry n=modifyList.get(i);
			// Any nonzero difference, even a negative one, fails the run; the undo happens only
			// once however many entries fail.
			if (n.getDegreeDifference() != 0) {
				if(!alreadyUndone) {
					undoAddEdges(changedEdges);
					alreadyUndone=true;
				}
				failed=true;
				// Printed after the undo, so getDegree gives the degree before this run.
				if(MainCLIAnonymizerAndAlternativeRealizer.logLevel>3)System.out.println("Edge insertion failure: " +
						"Node "+n.getNode()+" requires to be connected to "+n.getDegreeDifference()+" more edges, "+
						"which is not possible. Original degree: "+graph.getDegree(n.getNode())+
						", Solution degree: "+(graph.getDegree(n.getNode())+modifyList.get(i).getDegreeDifference()));
				}
		}
		
		if(!failed){
			int cost=0;
			Set<Map.Entry<Integer, TIntSet>> entrySet=changedEdges.entrySet();
			Iterator<Map.Entry<Integer, TIntSet>> it=entrySet.iterator();
			while(it.hasNext())
				cost+=it.next().getValue().size();
		}
		if(failed) return null;
		
		if(MainCLIAnonymizerAndAlternativeRealizer.logLevel>0)System.out.println("Graph Construction "+(simulate?"(Simulation)":"")+" was succesful!");
		graph.getAnonymity();
		
		// In simulation the edges are removed again, but the map is still returned to the caller.
		if(simulate) undoAddEdges(changedEdges);
		
		return changedEdges;
	}
	
	/*
	 * Removes all edges in backupList from the graph
	 */
	private boolean undoAddEdges(Map<Integer,TIntSet> backupList) {
		boolean successful=true;
		for(Map.Entry<Integer, TIntSet> t:backupList.entrySet()){
			TIntIterator valIt=t.getValue().iterator();
			while(valIt.hasNext()){
				successful&=graph.removeEdge(t.getKey(),valIt.next());
			}
		}
		if(!successful) System.out.println("Error restoring original graph!");
		return successful;
	}
}
