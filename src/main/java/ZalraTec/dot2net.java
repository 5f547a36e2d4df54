package ZalraTec;

import VelbeVan.Tools;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Converts a DOT file into a directed Pajek .net file with the same base name in ./ZalraTec/.
 */
public class dot2net
{
  public static void main(String[] args) throws IOException {
     String fname = "callgraph_with_recurs2";

     File f = new File("./ZalraTec/"+fname+".dot");
     BufferedReader lecteurAvecBuffer = null;
     String ligne;
     Graph<String,Integer> G = new DirectedSparseGraph<String,Integer>();
     
     try { lecteurAvecBuffer = new BufferedReader(new FileReader(f)); }
     catch(FileNotFoundException exc) 
         { System.err.println("Error opening file .dot\n"); throw exc; } 
     
     // Lit le fichier ligne par ligne.
     ligne = lecteurAvecBuffer.readLine();
     int ne = 0;
     // The first line, the graph header, is skipped. Reading stops at a line that is "}", or at
     // the end of the file.
     ligne = lecteurAvecBuffer.readLine();
     while(ligne != null && !ligne.trim().equals("}")) {
         ligne = ligne.replaceAll(";", "");
	 StringTokenizer tok = new StringTokenizer(ligne,"\"");
	 // Only lines that split into exactly four quote-separated tokens become edges. The first
	 // token is the source and the third the target.
	 if (tok.countTokens() == 4) {
            String source = tok.nextToken();
            tok.nextToken();
            String target = tok.nextToken();
            G.addEdge(ne,source, target);
	 }

         // ne grows for every line read, so edge ids are unique but not consecutive.
         ne++;
         ligne = lecteurAvecBuffer.readLine();
     }
     lecteurAvecBuffer.close();
     Tools.writeDNet(G,"./ZalraTec/"+fname+".net");
     
  }
}
