/*
 * Searches 11-vertex undirected graphs for ones with more v1–v11 separators than any seen so far.
 * The binary digits of a counter choose the edges of a copy of the edgeless base graph. Each copy
 * with at least one edge goes to getABSeparators, and each new record is written to a numbered
 * .net file and printed.
 */
package VelbeVan;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import java.util.Collection;
import java.util.Set;

import org.apache.commons.collections15.Factory;

public class DumbTest {
  public static void main(String[] args) {
    Algos<String,Integer> alg = new Algos<String,Integer>();
          Factory<Integer> edgeFactory = new Factory<Integer>() {

                    int c = 0;

                    public Integer create() {
                            c++;
                            return c;
                    }
                    
            };
            
            Factory<String> vertexFactory = new Factory<String>() {
                    
                    int c = 1;

                    public String create() {
                            c++;
                            return "v" + c;
                    }
                    
            };
            Factory<Graph<String, Integer>> graphFactory = new Factory<Graph<String,Integer>>() {

                    public Graph<String, Integer> create() {
                            return new UndirectedSparseGraph<String,Integer>();
                    }
            };
            alg.setEdgeFactory(edgeFactory);
            alg.setVertexFactory(vertexFactory);
            alg.setGraphFactory(graphFactory);
            
    
    
    // we generate every graph of size n & measure ABsep
    int n = 11;
    int nmaxsep = 0;
    Graph<String,Integer> g = new UndirectedSparseGraph<String,Integer>();
    for(int i = 0; i < n; i ++) {
      g.addVertex("v"+(i+1));
    }
    // 2^(11²) = 2^121 exceeds the long range; the double-to-long cast saturates, so the loop bound
    // is Long.MAX_VALUE.
    long ncomb = (long)Math.pow(2d, Math.pow(g.getVertexCount(), 2d));
    // Indices follow the graph's iteration order, not necessarily the v1..v11 naming order.
    Object[] nodes = g.getVertices().toArray();
    int ng = 0;
    for(long i = 0; i < ncomb; i ++) {
      Graph<String,Integer> gp = Tools.copyGraph(g);
      // toBinaryString has no leading zeros, so digit position k counts from the highest set bit.
      String comb = Long.toBinaryString(i);
      // each TRUE value denotes an edge
      for(int k = 0; k < comb.length(); k ++) {
        // Digit k picks the pair (k % n, k / n) and also serves as the edge id. With n = 11, k =
        // 13 links nodes[2] and nodes[1], while k = 12 is the diagonal pair (1, 1) and is skipped.
        if(comb.charAt(k) == '1') if(!(k%n == k/n)) gp.addEdge(k, (String)nodes[k%n], (String) nodes[k/n]);
      }
      if(gp.getEdgeCount() > 0) {
        Collection<Set<String>> minSep = alg.getABSeparators(gp, "v1", "v"+g.getVertexCount());
        // Only a strictly larger count is recorded, so ng numbers the successive records from 0.
        if(minSep.size() > nmaxsep) {
          nmaxsep = minSep.size();
          Tools.writeNet(gp,"MinABsepGraph"+ng+".net");
          System.out.println("Found new min ab-sep ("+nmaxsep+") !! n°:"+ng);
          ng++;
        }
      }
    } 
    
  }
  
}
