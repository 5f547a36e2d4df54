/*
 * Converts a directed .net graph into the Tulip text format in test.tlp. The file holds a nodes
 * list numbered 1 to n, one edge line per JUNG edge with its id and the numbers of its endpoints,
 * and a viewLabel string property that gives each node its vertex name.
 */
package VelbeVan;

import edu.uci.ics.jung.graph.Graph;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ExportTLP {
	public static void main(String[] args) {
		String fname = "test.tlp";
		FileWriter fw = null;
		try
            {
                // The false flag truncates an existing file. If opening fails, the error is only
                // printed, fw stays null, and the BufferedWriter constructor then throws
                // NullPointerException.
                fw = new FileWriter(fname, false); 
            }
            catch(Exception e)
            {
                System.err.println("Error writing: "+e);
            }
            
                    BufferedWriter bfw = new BufferedWriter(fw); 
        PrintWriter output = new PrintWriter(bfw);   
                    
		Graph<String,Integer> G = Tools.readDNet("GenGraphs/AlbertBPowerLawtest/AlbertBPLgraph_n10000e1.net");
		HashMap<String, Integer> nodes = new HashMap<String, Integer>();
		ArrayList<String> names = new ArrayList<String>();
		output.println("(tlp \"2.0\"");
		Iterator<String> itr = G.getVertices().iterator();
		output.print("(nodes ");
		// Vertices get ids 1..n in iteration order. nodes maps a name to its id for the edges, and
		// names maps id - 1 back to the name for the labels.
		for(int i = 1; i <= G.getVertexCount(); i ++) {
			output.print(i+" ");
			String n = itr.next();
			nodes.put(n, i);
			names.add(n);
		}
		output.println(")");
		for(Integer e : G.getEdges()) {
			output.print("(edge "+e + " ");
			// Endpoints are written as the numbers assigned above, so every edge refers to nodes
			// already declared in the nodes list.
			output.println((nodes.get(G.getSource(e))) + " " + nodes.get(G.getDest(e))+ " )");
		}
		output.println("(property  0 string \"viewLabel\"" );
	output.println("(default \"\" \"\")");
	for(int j = 1; j <= G.getVertexCount(); j ++) {
		output.println("(node "+j+" \"" + names.get(j-1)+"\" )");
	}
	// The first parenthesis closes the property block, the second the tlp block opened at the top.
	output.println(")");
	output.println(")");
		
		output.flush();
		output.close();
	}
}
