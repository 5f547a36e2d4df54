package reader;

import algorithm.dataStructures.AdjacentGraph;
import algorithm.dataStructures.GraphInterface;

import gnu.trove.map.TObjectIntMap;
import gnu.trove.map.hash.TObjectIntHashMap;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an undirected graph into an AdjacentGraph. A file ending ".graph" is METIS (header
 * "n m [fmt [ncon]]", then line i lists the 1-based neighbours of vertex i, '%' starts a
 * comment); any other file is an edge list ("u v" per line, '#' or '%' comments), whose ids are
 * numbered 0..n-1 in order of first appearance and kept as names. Self loops are dropped and
 * duplicate edges collapsed.
 */
public class GraphReader {

	private final String path;

	public GraphReader(String path) {
		this.path = path;
	}

	/** An I/O error becomes an UncheckedIOException, a malformed line an IllegalArgumentException, both naming the file. */
	public GraphInterface readGraphFile() {
		try (BufferedReader in = new BufferedReader(new FileReader(path))) {
			return path.endsWith(".graph") ? readMetis(in) : readEdgeList(in);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot read graph file " + path, e);
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("malformed graph file " + path + ": " + e.getMessage(), e);
		}
	}

	private static String[] tokens(String line) {
		line = line.trim();
		return line.isEmpty() ? new String[0] : line.split("\\s+");
	}

	private static void addEdge(List<TIntSet> sets, int u, int v) {
		if (u != v) {
			sets.get(u).add(v);
			sets.get(v).add(u);
		}
	}

	private GraphInterface readMetis(BufferedReader in) throws IOException {
		String line;
		String[] header = null;
		while (header == null && (line = in.readLine()) != null) {
			if (!line.startsWith("%") && !line.trim().isEmpty()) {
				header = tokens(line);
			}
		}
		if (header == null) {
			throw new IllegalArgumentException("no header line");
		}
		int n = Integer.parseInt(header[0]);
		// fmt digits: vertex sizes, vertex weights, edge weights
		String fmt = header.length > 2 ? String.format("%3s", header[2]).replace(' ', '0') : "000";
		int skipFront = (fmt.charAt(0) == '1' ? 1 : 0)
				+ (fmt.charAt(1) == '1' ? (header.length > 3 ? Integer.parseInt(header[3]) : 1) : 0);
		int step = fmt.charAt(2) == '1' ? 2 : 1;

		List<TIntSet> sets = new ArrayList<TIntSet>(n);
		for (int i = 0; i < n; i++) {
			sets.add(new TIntHashSet());
		}
		// an empty line is a vertex without neighbours, so only comments are skipped here
		int vertex = 0;
		while ((line = in.readLine()) != null && vertex < n) {
			if (line.startsWith("%")) {
				continue;
			}
			String[] t = tokens(line);
			for (int j = skipFront; j < t.length; j += step) {
				int neighbour = Integer.parseInt(t[j]) - 1;
				if (neighbour < 0 || neighbour >= n) {
					throw new IllegalArgumentException("vertex " + (vertex + 1) + " has neighbour " + t[j] + " outside 1.." + n);
				}
				addEdge(sets, vertex, neighbour);
			}
			vertex++;
		}
		return new AdjacentGraph(sets);
	}

	private GraphInterface readEdgeList(BufferedReader in) throws IOException {
		List<TIntSet> sets = new ArrayList<TIntSet>();
		TObjectIntMap<String> ids = new TObjectIntHashMap<String>(16, 0.5f, -1);
		Map<Integer, String> names = new HashMap<Integer, String>();
		String line;
		while ((line = in.readLine()) != null) {
			String[] t = tokens(line);
			if (t.length == 0 || t[0].startsWith("#") || t[0].startsWith("%")) {
				continue;
			}
			int[] uv = new int[Math.min(2, t.length)];
			for (int j = 0; j < uv.length; j++) {
				uv[j] = ids.get(t[j]);
				if (uv[j] < 0) {
					uv[j] = sets.size();
					ids.put(t[j], uv[j]);
					names.put(uv[j], t[j]);
					sets.add(new TIntHashSet());
				}
			}
			if (uv.length == 2) {
				addEdge(sets, uv[0], uv[1]);
			}
		}
		return new AdjacentGraph(sets, names);
	}
}
