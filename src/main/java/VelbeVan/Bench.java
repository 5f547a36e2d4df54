/*
 * For each vertex count from 5 to 50 in steps of 5, loads the graph file under ./GenGraphs/ER/ for
 * p = 0.5, configures an Algos instance, takes the size k of a greedy cover, and times
 * getAllMinimalSeparators. Each graph adds one row to AllMinSep.csv holding the time in
 * milliseconds and one row to VC_k.csv holding k, each value followed by a semicolon.
 */
package VelbeVan;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections15.Factory;

public class Bench {

    public static void main(String[] args) throws IOException, InterruptedException, InstantiationException, IllegalAccessException {
        String folder = "./GenGraphs/ER/";

        // Computes all minimal separators of each graph and records the times.
        PrintWriter pfile = new PrintWriter(new BufferedWriter(new FileWriter("AllMinSep.csv")));
        PrintWriter kfile = new PrintWriter(new BufferedWriter(new FileWriter("VC_k.csv")));

        for (int n = 5; n <= 50; n += 5) {


            int ip = 10;

            double p = 0.5;
            String Sp = "0.01";

            // With n = 5 the path is ./GenGraphs/ER/ERgraph_n5p0.5.net, because the double p
            // concatenates as "0.5".
            Graph<String, Integer> G = Tools.readNet(folder + "ERgraph_n" + n + "p" + p + ".net");
            int ei = G.getEdgeCount();
            int vi = G.getVertexCount();

            Algos<String, Integer> alg = new Algos<String, Integer>();

            // Created edge ids continue after the loaded edge count: with 40 edges the first
            // created id is 41. New vertices likewise start at "v" + (vi + 1).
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

            Factory<Graph<String, Integer>> graphFactory = new Factory<Graph<String, Integer>>() {

                public Graph<String, Integer> create() {
                    return new UndirectedSparseGraph<String, Integer>();
                }

            };

            alg.setEdgeFactory(edgeFactory);
            alg.setVertexFactory(vertexFactory);
            alg.setGraphFactory(graphFactory);

            // The tracker is initialised before the run and printed after it, so it reflects only
            // this graph's calls.
            alg.initTracker();

            double t = 0;
            Set S = new HashSet();
            Set A = new HashSet();
            S = alg.findGreedyCover(G);
            int k = S.size();

            // Only the separator enumeration and the printing of its count fall inside the timer;
            // the greedy cover is computed before it starts.
            t = System.currentTimeMillis();
            System.out.println(alg.getAllMinimalSeparators(G).size());
            t = System.currentTimeMillis() - t;
            k = S.size();


            pfile.print(t + ";");
            kfile.print(k + ";");

            pfile.flush();
            kfile.flush();

            System.out.println(t / 1000);

            System.out.println("n:" + G.getVertexCount() + " " + ip + " k:" + k);
            System.out.println(alg.getTracker());

            // Ends the row for this graph in both files, so each row holds one value.
            pfile.println();
            kfile.println();

            pfile.flush();
            kfile.flush();
            System.out.println();
        }
        pfile.close();
        kfile.close();
    }
}
