/*
 * Turns two strings into a JUNG directed sparse graph: generate splits the vertex text on commas
 * and spaces, flattens the edge text into endpoint tokens, and reads them back in pairs as source
 * and target. Both strings are read only when generate runs, so each call builds a new graph from
 * the current field values.
 */
package Alain;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ManualGraph {
  
  public String vertices;
  public String edges;
  
  public ManualGraph(String vertices, String edges) {
    this.vertices = vertices;
    this.edges = edges;
  }

  public Graph<String,Integer> generate() {
    ArrayList<String> verticesList = new ArrayList<String>();
    ArrayList<String> edgeList = new ArrayList<String>();
    StringTokenizer st1 = new StringTokenizer(vertices,", ");
    while(st1.hasMoreTokens()) {
      verticesList.add(st1.nextToken());
    }
    StringTokenizer st2 = new StringTokenizer(edges," ");
    while(st2.hasMoreTokens()) {
      // A group such as "[n1,n2]" yields the tokens "[n1" and "n2]"; the brackets are stripped
      // only when the pair is read below.
      StringTokenizer st3 = new StringTokenizer(st2.nextToken(),",");
      while(st3.hasMoreTokens()) {
        edgeList.add(st3.nextToken());
      }
    }
    DirectedSparseGraph<String,Integer> g = new DirectedSparseGraph<String,Integer>();
    for(int i = 0; i < verticesList.size(); i ++) {
      g.addVertex(verticesList.get(i));
    }
    // Tokens are taken two at a time, with j as the edge id starting at 1: "[n1,n2] [n2,n3]" gives
    // edge 1 n1→n2 and edge 2 n2→n3. An odd token count makes get(i + 1) throw
    // IndexOutOfBoundsException.
    for(int j = 1, i = 0; i < edgeList.size(); j ++, i+=2 ) {
      System.out.println("Adding edge: "+edgeList.get(i).replace("[", "") + " / " + edgeList.get(i + 1).replace("]", ""));
      g.addEdge(j, edgeList.get(i).replace("[", ""), edgeList.get(i + 1).replace("]", ""));
    }
    return g;
  }
  
}
