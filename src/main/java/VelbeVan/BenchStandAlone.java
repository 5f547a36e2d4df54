/*
 * Command-line runner that maps an algorithm name to a code, reads one .net file or every .net
 * file of a directory in sorted path order, and passes a copy of each graph to launchAlgorithm.
 * launchAlgorithm configures an Algos instance with id factories and a directed or undirected
 * graph factory, times the chosen algorithm, and leaves its result in the static set S. main then
 * prints S and the time in several units. For DFVS, main removes S from the uncopied graph and
 * reports whether what remains is acyclic.
 */
package VelbeVan;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections15.Factory;

public class BenchStandAlone {

    
    /**
     * Set by a trailing "D" argument; it picks the directed reader, copier and graph factory.
     */
    static boolean directed = false;
    /**
     * Shared result: launchAlgorithm assigns it in the MIS and DFVS cases, while the vertex cover
     * cases pass it to their kVertexCover call instead of assigning it. main reads it after each
     * run.
     */
    static Set S = new HashSet();

    /**
     * Codes chosen in main from args[1]. An unknown name leaves the code 0, which matches no case,
     * so nothing runs and the reported time is 0.
     */
    static final int MISBF = 100;
    static final int MISMM = 101;
    static final int MISDegMax = 102;
    static final int MISFGK = 103;
    static final int MVCBF = 104;
    static final int MVCKern = 105;
    static final int MVCN = 106;
    static final int MVCDBS = 107;
    static final int DFVS = 108;    
    
    public static ArrayList<File> listFiles(String directoryPath) {
        ArrayList<File> files = new ArrayList<File>();
        File directoryToScan = new File(directoryPath);
        // File.listFiles returns null when the path is not a readable directory, and asList then
        // throws NullPointerException.
        files=new ArrayList<File>(Arrays.asList(directoryToScan.listFiles()));
        return files;
    }
    
    /**
     * Returns only the chosen algorithm's wall-clock time in milliseconds; the greedy bounds and
     * copies computed around it are outside the timer.
     */
    public static double launchAlgorithm(Graph<String, Integer> G, int algo) {
		System.out.println("V:" + G.getVertexCount() + " E:" + G.getEdgeCount());
		double t = 0;
		Set A = new HashSet();
		int k =0;
		
		int ei = G.getEdgeCount();
		int vi = G.getVertexCount();

		// Created ids continue after the existing counts: with 10 edges the first new edge id is
		// 11, and with 8 vertices the first new vertex is "v9".
		Factory<Integer> edgeFactory = new Factory<Integer>() {

			int c = ei;

			public Integer create() {
				c++;
				return c;
			}
			
		};
		
		Factory<String> vertexFactory = new Factory<String>() {
			
			int c = vi;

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
		
		Factory<Graph<String, Integer>> DgraphFactory = new Factory<Graph<String,Integer>>() {
			public Graph<String, Integer> create() {
				return new DirectedSparseGraph<String,Integer>();
			}
		};
		
		Algos<String, Integer> alg = new Algos<String, Integer>();
		alg.setEdgeFactory(edgeFactory);
		alg.setVertexFactory(vertexFactory);
		if(!directed) {
			alg.setGraphFactory(graphFactory);
		}
		else {
			alg.setGraphFactory(DgraphFactory);
		}
		
		if (true) {
			switch(algo) {
			case MISBF:
				t = System.currentTimeMillis();
				S = alg.MaximumIndependentSetBruteForce(G);
				t = System.currentTimeMillis() - t;
				break;
			case MISMM:
				t = System.currentTimeMillis();
				S = alg.MaximumIndependentSetMM(G, A);
				t = System.currentTimeMillis() - t;
				break;
			case MISDegMax:
				t = System.currentTimeMillis();
				S = alg.MaximumIndependentSetDegMaX(G);
				t = System.currentTimeMillis() - t;
				break;
			case MISFGK:
				t = System.currentTimeMillis();
				S = alg.MaximumIndependentSetFGK(G);
				t = System.currentTimeMillis() - t;
				break;
			case MVCBF:
				// k is the size of the set findGreedyCover returns. It is computed before the
				// timer and passed as the size parameter of the kVertexCover call.
				k = alg.findGreedyCover(G).size();
				t = System.currentTimeMillis();
				alg.kVertexCoverBruteForce(G, k, S);
				t = System.currentTimeMillis() - t;
				break;
			case MVCKern:
				k = alg.findGreedyCover(G).size();
				t = System.currentTimeMillis();
				alg.kVertexCoverKernel(G, k, S);
				t = System.currentTimeMillis() - t;
				break; 
			case MVCN:
				k = alg.findGreedyCover(G).size();
				t = System.currentTimeMillis();
				alg.kVertexCoverNiedermeier(G, k, S);
				t = System.currentTimeMillis() - t;
				break;
			case MVCDBS:
				k = alg.findGreedyCover(G).size();
				t = System.currentTimeMillis();
				alg.kVertexCoverDBS(G, k, S);
				t = System.currentTimeMillis() - t;
				break;
			case DFVS:
				// DFVS works on its own directed copy; the greedy result is only printed, for
				// comparison with the timed result.
				Graph<String, Integer> Gp = null;
				Gp = Tools.copyDGraph(G);
				
				System.out.println("isAcyclic:"+Tools.isAcyclic(Gp));
				Set<String> approx = alg.findGreedyFVS(Gp);
				System.out.println("Greedy approx:"+approx.size());
				t = System.currentTimeMillis();
				S = alg.MaximumDirectedAcyclicSubset(Gp);
				t = System.currentTimeMillis() - t;
				// the feedback vertex set is the complement of the acyclic subset
				Set<String> FVS = new HashSet(G.getVertices());
				// Example: vertices {a, b, c} with acyclic subset {a, b} leave {c} as the feedback
				// vertex set, which replaces S.
				FVS.removeAll(S);
				S = FVS;
				break;
			}
			
		}
        return t;
    }
    
    public static void main(String[] args) {
		if (args.length < 2) {
			System.out.print("Usage: \njava -jar AGAPE.jar graphfilepath|graphdirectorypath algorithm [D] \n\ngraphfilepath|graphdirectorypath:    use mygraph.net to apply an algorithm on a simple graph, use mydirectory/ to apply algorithm on a series of graph.\nalgorithm:   specify algorithm (MISBF, MISMM, MISDegMax, MISFGK, MVCBF, MVCKern, MVCDBS, MVCN, DFVS).\n[D] (optional):  use if graph is directed.\n");
			return;
		}

    	int algo=0;
        if(args[1].equals("MISBF")) algo=MISBF;
        if(args[1].equals("MISMM")) algo=MISMM;
        if(args[1].equals("MISDegMax")) algo=MISDegMax;
        if(args[1].equals("MISFGK")) algo=MISFGK;
        if(args[1].equals("MVCBF")) algo=MVCBF;
        if(args[1].equals("MVCKern")) algo=MVCKern;
        if(args[1].equals("MVCDBS")) algo=MVCDBS;
        if(args[1].equals("MVCN")) algo=MVCN;
                if(args[1].equals("DFVS")) algo=DFVS;
	
        // A third argument other than "D" is ignored.
        if(args.length > 2) if(args[2].equals("D")) directed = true;
        
        // A path containing ".net" is one graph; any other path is a directory, each .net file in it run in turn.
        for(String path : args[0].contains(".net") ? Arrays.asList(args[0]) : listFiles(args[0]).stream().map(File::getPath).filter(p -> p.endsWith(".net")).sorted().toList()) {
            Graph<String,Integer> G = null;
            if(!directed) G = Tools.readNet(path);
            else G = Tools.readDNet(path);
            // The algorithm gets a copy, so G stays whole for the acyclicity check after removing
            // S.
            Graph Gp = null;
            if(!directed) Gp = Tools.copyGraph(G);
            else Gp = Tools.copyDGraph(G);
            double t = launchAlgorithm(Gp, algo);
            System.out.println(S);
            System.out.println(printTime(t));
            if(algo == DFVS) {
                System.out.println("Size: "+S.size());
                // Removes S from the original graph and prints whether the remainder is acyclic,
                // checking the DFVS result apart from the algorithm's own copy.
                Tools.removeAllVertices(G, S);
                System.out.println("isAcyclic:"+Tools.isAcyclic(G));
            }
        }
    }
    
    /**
     * Formats milliseconds as ms, s, mins, h and d on separate lines, dividing by 1000, 60, 60 and
     * 24 in turn: 90000 gives 90000.0 ms, 90.0 s, 1.5 mins, 0.025 h and about 0.00104 d.
     */
    public static String printTime(double t) {
    	String r = t + " ms\n";
    	double tt = t / 1000d;
    	r += tt + " s";
    	tt /= 60d;
    	r += "\n" + tt + " mins";
    	tt /= 60d;
    	r += "\n" + tt + " h";
    	tt /= 24d;
    	r += "\n" + tt + " d";
    	return r;
    }
}
