/*
 * Loads a directed .net graph and shows it in a Swing window with JUNG's visualization: FRLayout2
 * positions the vertices, labels show each vertex's toString, and a modal mouse handles
 * interaction. An Algos instance is configured with id factories and the directed graph factory,
 * and the vertex and edge counts are printed. getGraph separately loads test.net into a raw
 * undirected graph.
 */
package ZalraTec;

import VelbeVan.Algos;
import VelbeVan.Tools;

import edu.uci.ics.jung.algorithms.layout.FRLayout2;
import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.UndirectedSparseGraph;
import edu.uci.ics.jung.io.PajekNetReader;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.decorators.ToStringLabeller;

import java.awt.Color;
import java.io.IOException;

import javax.swing.JFrame;

import org.apache.commons.collections15.Factory;
import org.apache.commons.collections15.FactoryUtils;

public class GraphDraw {

	public static void main(String[] args) throws IOException {
		//Creates the graph...
		Graph<String,Integer> g = Tools.readDNet("GenGraphs/dER/dERgraph_n40p0.02.net");
		
		JFrame jf = new JFrame();
		
		int ei = g.getEdgeCount();
		int vi = g.getVertexCount();
		
		Algos<String,Integer> alg = new Algos<String,Integer>();
		
		// Created ids continue after the loaded counts: with 30 edges the first new edge id is 31,
		// and with 40 vertices the first new vertex is "v41".
		Factory<Integer> edgeFactory = new Factory<Integer>() {
			int c = ei;
			public Integer create() { c++; return c; }
		};
		
		Factory<String> vertexFactory = new Factory<String>() {
				int c = vi;
			public String create() { c++; return "v"+c; }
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
		
		alg.setEdgeFactory(edgeFactory);
		alg.setVertexFactory(vertexFactory);
		alg.setGraphFactory(DgraphFactory);
		
		VisualizationViewer vv = new VisualizationViewer(new FRLayout2(g));
        vv.getRenderContext().setVertexLabelTransformer(new ToStringLabeller());
        
        // The key listener lets key presses switch the mouse between its modes; it only receives
        // keys while the viewer has focus.
        DefaultModalGraphMouse graphMouse = new DefaultModalGraphMouse();
        vv.setGraphMouse(graphMouse);
        vv.addKeyListener(graphMouse.getModeKeyListener());
		
		vv.setBackground(Color.white);
        jf.getContentPane().add(vv);
        // Closing the window ends the JVM.
        jf.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // pack sizes the frame to the viewer's preferred size before it is shown.
        jf.pack();
        jf.setVisible(true);
 
		System.out.println("V size: "+g.getVertexCount());
		System.out.println("E size: "+g.getEdgeCount());
	  
		System.out.println();
	}
	
	public static Graph getGraph() throws IOException {
		// The reader is given a factory that makes plain Object instances through the no-argument
		// constructor. The graph is raw, so its element types go unchecked.
		PajekNetReader pnr = new PajekNetReader(FactoryUtils.instantiateFactory(Object.class));
		Graph g = new UndirectedSparseGraph();
		// Reads test.net from the working directory; an IOException propagates to the caller.
		pnr.load("test.net",g);
		return g;
	}
	
}
