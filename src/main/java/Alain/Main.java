/*
 * Builds the directed path n1→n2→n3 from text, prints it, and runs MinDFVS's maximum directed
 * acyclic subset search on it, with one factory object also supplying the edge factory.
 */
package Alain;

import agape.algos.MinDFVS;
import agape.tutorials.DirectedGraphFactoryForStringInteger;

import edu.uci.ics.jung.graph.Graph;

public class Main {

  public static void main(String[] args) {
    ManualGraph constructor=new  ManualGraph("n1, n2, n3","[n1,n2] [n2,n3]");
    Graph<String,Integer> g=constructor.generate();
    System.out.println("graph: "+g);
    DirectedGraphFactoryForStringInteger factory =new DirectedGraphFactoryForStringInteger();
    MinDFVS<String,Integer> dfvs = new MinDFVS<String,Integer>(factory,factory.edgeFactory);
    dfvs.maximumDirectedAcyclicSubset(g);
  }

}
