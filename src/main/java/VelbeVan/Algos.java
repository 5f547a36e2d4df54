package VelbeVan;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.Factory;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.EdgeType;

public class Algos<V, E> {

	private Factory<E> edgeFactory;
	private Factory<V> vertexFactory;
	private Factory<Graph<V, E>> graphFactory;

	public void setEdgeFactory(Factory<E> edgeFactory) {
		this.edgeFactory = edgeFactory;
	}

	public void setVertexFactory(Factory<V> vertexFactory) {
		this.vertexFactory = vertexFactory;
	}

	public void setGraphFactory(Factory<Graph<V, E>> graphFactory) {
		this.graphFactory = graphFactory;
	}

	/** Search steps (recursive calls, separators examined) since initTracker. */
	private long tracker = 0;

	public void initTracker() {
		tracker = 0;
	}

	public long getTracker() {
		return tracker;
	}

	public Set<V> MaximumIndependentSetBruteForce(Graph<V, E> g) {
		List<V> vs = new ArrayList<V>(g.getVertices());
		for (int s = vs.size();; s--) {
			Set<V> r = subset(g, vs, 0, s, new ArrayDeque<V>(), 2);
			if (r != null) return r;
		}
	}

	/** Completes cur to s vertices from vs[i..]: the first such set with no edge having ends endpoints in it, or null. */
	private Set<V> subset(Graph<V, E> g, List<V> vs, int i, int s, Deque<V> cur, int ends) {
		tracker++;
		if (cur.size() == s) return hits(g, cur, ends) == 0 ? new HashSet<V>(cur) : null;
		for (int j = i; j <= vs.size() - s + cur.size(); j++) {
			cur.push(vs.get(j));
			Set<V> r = subset(g, vs, j + 1, s, cur, ends);
			cur.pop();
			if (r != null) return r;
		}
		return null;
	}

	/** Number of edges of g with exactly ends endpoints in c (2: c not independent, 0: c no cover). */
	private int hits(Graph<V, E> g, Collection<V> c, int ends) {
		int n = 0;
		for (E e : g.getEdges()) {
			int x = 0;
			for (V v : g.getEndpoints(e)) if (c.contains(v)) x++;
			if (x == ends) n++;
		}
		return n;
	}
	public Set<V> MaximumIndependentSetMM(Graph<V, E> g, Set<V> chosenSoFar) {
		tracker++;
		Set<V> best = new HashSet<V>(chosenSoFar);
		V v = extreme(g, false);
		// some maximum set holds a vertex of N[v]
		if (v != null) for (V u : closed(g, v)) {
			Set<V> c = new HashSet<V>(chosenSoFar);
			c.add(u);
			Set<V> r = MaximumIndependentSetMM(without(g, closed(g, u)), c);
			if (r.size() > best.size()) best = r;
		}
		return best;
	}

	/** A vertex with the most (max) or fewest neighbours, null for an empty graph. */
	private V extreme(Graph<V, E> g, boolean max) {
		V b = null;
		for (V v : g.getVertices())
			if (b == null || (max ? 1 : -1) * (g.getNeighborCount(v) - g.getNeighborCount(b)) > 0) b = v;
		return b;
	}

	private Set<V> closed(Graph<V, E> g, V v) {
		Set<V> s = new HashSet<V>(g.getNeighbors(v));
		s.add(v);
		return s;
	}

	/** A new graph from the graph factory: g without the vertices of x, same edge objects. */
	private Graph<V, E> without(Graph<V, E> g, Collection<V> x) {
		Graph<V, E> h = graphFactory.create();
		for (V v : g.getVertices()) if (!x.contains(v)) h.addVertex(v);
		for (E e : g.getEdges()) if (h.getVertices().containsAll(g.getEndpoints(e))) h.addEdge(e, g.getEndpoints(e));
		return h;
	}
	public Set<V> MaximumIndependentSetDegMaX(Graph<V, E> g) {
		tracker++;
		Set<V> r = new HashSet<V>();
		for (V u : g.getVertices()) if (g.getNeighborCount(u) == 0) r.add(u);
		V v = extreme(g, true);
		if (v == null || g.getNeighborCount(v) == 0) return r;
		Set<V> x = new HashSet<V>(r);
		x.add(v);
		Set<V> out = MaximumIndependentSetDegMaX(without(g, x));
		x.addAll(g.getNeighbors(v));
		Set<V> in = MaximumIndependentSetDegMaX(without(g, x));
		in.add(v);
		if (out.size() > in.size()) in = out;
		in.addAll(r);
		return in;
	}
	public Set<V> MaximumIndependentSetFGK(Graph<V, E> g) {
		tracker++;
		Set<V> r = new HashSet<V>();
		if (g.getVertexCount() == 0) return r;
		// components separately: the one of some vertex, then the rest
		Set<V> c = new HashSet<V>(Collections.singleton(g.getVertices().iterator().next()));
		for (Deque<V> q = new ArrayDeque<V>(c); !q.isEmpty();)
			for (V u : g.getNeighbors(q.pop())) if (c.add(u)) q.push(u);
		if (c.size() < g.getVertexCount()) {
			r.addAll(MaximumIndependentSetFGK(without(g, c)));
			Set<V> rest = new HashSet<V>(g.getVertices());
			rest.removeAll(c);
			r.addAll(MaximumIndependentSetFGK(without(g, rest)));
			return r;
		}
		V v = extreme(g, false);
		if (g.getNeighborCount(v) <= 1) {
			r = MaximumIndependentSetFGK(without(g, closed(g, v)));
			r.add(v);
			return r;
		}
		// domination: N[u] within N[w] for adjacent u, w, so some maximum set avoids w
		for (V u : g.getVertices()) for (V w : g.getNeighbors(u))
			if (closed(g, w).containsAll(closed(g, u))) return MaximumIndependentSetFGK(without(g, Collections.singleton(w)));
		if (g.getNeighborCount(v) == 2) {
			// folding: v's neighbours a, b are non-adjacent (else v dominates a); w replaces v, a, b
			List<V> ab = new ArrayList<V>(g.getNeighbors(v));
			Set<V> nw = new HashSet<V>(g.getNeighbors(ab.get(0)));
			nw.addAll(g.getNeighbors(ab.get(1)));
			nw.remove(v);
			V w;
			do w = vertexFactory.create(); while (g.containsVertex(w));
			ab.add(v);
			Graph<V, E> h = without(g, ab);
			h.addVertex(w);
			for (V x : nw) h.addEdge(edgeFactory.create(), w, x);
			r = MaximumIndependentSetFGK(h);
			ab.remove(v);
			// unfolding: w stands for a and b, its absence for v
			if (r.remove(w)) r.addAll(ab);
			else r.add(v);
			return r;
		}
		// branching on a vertex of maximum degree: take it, or drop it with its mirrors
		v = extreme(g, true);
		Set<V> in = MaximumIndependentSetFGK(without(g, closed(g, v)));
		in.add(v);
		Set<V> out = mirrors(g, v);
		out.add(v);
		r = MaximumIndependentSetFGK(without(g, out));
		return r.size() > in.size() ? r : in;
	}

	/** The mirrors of v: vertices u at distance 2 such that N(v) - N(u) is a clique. */
	private Set<V> mirrors(Graph<V, E> g, V v) {
		Set<V> m = new HashSet<V>();
		for (V x : g.getNeighbors(v)) for (V u : g.getNeighbors(x)) if (!u.equals(v) && !g.isNeighbor(u, v)) {
			List<V> rest = new ArrayList<V>(g.getNeighbors(v));
			rest.removeAll(g.getNeighbors(u));
			boolean clique = true;
			for (V y : rest) for (V z : rest) clique &= y.equals(z) || g.isNeighbor(y, z);
			if (clique) m.add(u);
		}
		return m;
	}
	public Set<V> findGreedyCover(Graph<V, E> g) {
		Set<V> c = new HashSet<V>();
		for (Graph<V, E> h = without(g, c); h.getEdgeCount() > 0;) {
			V v = extreme(h, true);
			c.add(v);
			h.removeVertex(v);
		}
		return c;
	}

	public boolean kVertexCoverBruteForce(Graph<V, E> g, int k, Set<V> S) {
		S.clear();
		List<V> vs = new ArrayList<V>(g.getVertices());
		for (int s = 0; s <= Math.min(k, vs.size()); s++) {
			Set<V> r = subset(g, vs, 0, s, new ArrayDeque<V>(), 0);
			if (r != null) {
				S.addAll(r);
				return true;
			}
		}
		return false;
	}

	public boolean kVertexCoverKernel(Graph<V, E> g, int k, Set<V> S) {
		S.clear();
		// Buss: a vertex of degree above the budget left is in every small cover
		Set<V> forced = new HashSet<V>();
		Graph<V, E> h = without(g, forced);
		for (V v = extreme(h, true); forced.size() <= k && v != null && h.getNeighborCount(v) > k - forced.size(); v = extreme(h, true)) {
			forced.add(v);
			h.removeVertex(v);
		}
		for (V v : new ArrayList<V>(h.getVertices())) if (h.getNeighborCount(v) == 0) h.removeVertex(v);
		int kk = k - forced.size();
		if (kk < 0 || h.getEdgeCount() > kk * kk || !kVertexCoverBruteForce(h, kk, S)) return false;
		S.addAll(forced);
		return true;
	}

	public boolean kVertexCoverDBS(Graph<V, E> g, int k, Set<V> S) {
		S.clear();
		return dbs(g, k, S);
	}

	/** Extends S by at most k vertices to a cover: either end of an uncovered edge. */
	private boolean dbs(Graph<V, E> g, int k, Set<V> S) {
		tracker++;
		for (E e : g.getEdges()) {
			if (!Collections.disjoint(S, g.getEndpoints(e))) continue;
			if (k > 0) for (V x : g.getEndpoints(e)) {
				S.add(x);
				if (dbs(g, k - 1, S)) return true;
				S.remove(x);
			}
			return false;
		}
		return k >= 0;
	}

	public boolean kVertexCoverNiedermeier(Graph<V, E> g, int k, Set<V> S) {
		S.clear();
		Set<V> c = nied(without(g, S), k);
		if (c != null) S.addAll(c);
		return c != null;
	}

	/** A cover of g (a working copy, changed here) with at most k vertices, or null. */
	private Set<V> nied(Graph<V, E> g, int k) {
		tracker++;
		Set<V> c = new HashSet<V>();
		while (true) {
			for (V u : new ArrayList<V>(g.getVertices())) if (g.getNeighborCount(u) == 0) g.removeVertex(u);
			V v = extreme(g, false);
			if (v == null || g.getNeighborCount(v) > 1) break;
			// degree 1: its neighbour covers its edge
			V u = g.getNeighbors(v).iterator().next();
			c.add(u);
			g.removeVertex(u);
		}
		V v = extreme(g, true);
		if (c.size() > k || v == null) return c.size() > k ? null : c;
		if (g.getNeighborCount(v) >= 3) {
			// v, or else all of N(v)
			for (Set<V> b : Arrays.asList(Collections.singleton(v), new HashSet<V>(g.getNeighbors(v)))) {
				Set<V> r = c.size() + b.size() > k ? null : nied(without(g, b), k - c.size() - b.size());
				if (r != null) {
					r.addAll(b);
					r.addAll(c);
					return r;
				}
			}
			return null;
		}
		// all degrees 2: disjoint cycles, each covered by every other vertex
		Set<V> seen = new HashSet<V>();
		for (V s : g.getVertices()) {
			V prev = null, cur = s;
			for (int i = 0; seen.add(cur); i++) {
				if (i % 2 == 0) c.add(cur);
				V next = null;
				for (V x : g.getNeighbors(cur)) if (!x.equals(prev)) next = x;
				prev = cur;
				cur = next;
			}
		}
		return c.size() > k ? null : c;
	}

	public Set<V> MaximumDirectedAcyclicSubset(Graph<V, E> g) {
		return dag(dcopy(g), -1);
	}

	/** Working copy of g from the graph factory: same vertices and arcs. */
	private Graph<V, E> dcopy(Graph<V, E> g) {
		Graph<V, E> h = graphFactory.create();
		for (V v : g.getVertices())
			h.addVertex(v);
		for (E e : g.getEdges())
			h.addEdge(e, g.getEndpoints(e).getFirst(), g.getEndpoints(e).getSecond(), g.getEdgeType(e));
		return h;
	}

	/** A largest acyclic subset of h if it has more than lb vertices, else null. Consumes h. */
	private Set<V> dag(Graph<V, E> h, int lb) {
		tracker++;
		Set<V> keep = new HashSet<V>();
		reduce(h, keep, new HashSet<V>());
		if (keep.size() + h.getVertexCount() <= lb)
			return null;
		if (h.getVertexCount() == 0)
			return keep;
		V v = pick(h);
		// keep v: bypass it by an arc from each in- to each out-neighbour
		Graph<V, E> k = dcopy(h);
		for (V u : h.getPredecessors(v))
			for (V w : h.getSuccessors(v))
				if (k.findEdge(u, w) == null) {
					E e = edgeFactory.create();
					while (k.containsEdge(e))
						e = edgeFactory.create();
					k.addEdge(e, u, w, EdgeType.DIRECTED);
				}
		k.removeVertex(v);
		Set<V> best = dag(k, lb - keep.size() - 1);
		if (best != null) {
			best.add(v);
			lb = keep.size() + best.size();
		}
		// drop v
		h.removeVertex(v);
		Set<V> drop = dag(h, lb - keep.size());
		if (drop != null)
			best = drop;
		if (best != null)
			best.addAll(keep);
		return best;
	}

	/** Removes sources and sinks into kept, self-loop vertices into dropped, until none is left. */
	private void reduce(Graph<V, E> h, Set<V> kept, Set<V> dropped) {
		boolean changed = true;
		while (changed) {
			changed = false;
			for (V v : new ArrayList<V>(h.getVertices())) {
				if (h.findEdge(v, v) != null)
					dropped.add(v);
				else if (h.getPredecessorCount(v) == 0 || h.getSuccessorCount(v) == 0)
					kept.add(v);
				else
					continue;
				h.removeVertex(v);
				changed = true;
			}
		}
	}

	/** A vertex with the largest in-degree times out-degree. */
	private V pick(Graph<V, E> h) {
		V best = null;
		long max = -1;
		for (V v : h.getVertices()) {
			long d = (long) h.getPredecessorCount(v) * h.getSuccessorCount(v);
			if (d > max) {
				max = d;
				best = v;
			}
		}
		return best;
	}
	public Set<V> findGreedyFVS(Graph<V, E> g) {
		Graph<V, E> h = dcopy(g);
		Set<V> fvs = new HashSet<V>();
		reduce(h, new HashSet<V>(), fvs);
		while (h.getVertexCount() > 0) {
			V v = pick(h);
			fvs.add(v);
			h.removeVertex(v);
			reduce(h, new HashSet<V>(), fvs);
		}
		return fvs;
	}
	public Set<Set<V>> getAllMinimalSeparators(Graph<V, E> g) {
		List<V> vs = new ArrayList<V>(g.getVertices());
		BitSet[] adj = adjacency(g, vs);
		Set<BitSet> seps = new HashSet<BitSet>();
		Deque<BitSet> queue = new ArrayDeque<BitSet>();
		for (int v = 0; v < adj.length; v++) {
			BitSet r = (BitSet) adj[v].clone();
			r.set(v);
			addNeighbourhoods(adj, r, seps, queue);
		}
		// closure: S and N(x) removed for each x in S
		while (!queue.isEmpty()) {
			BitSet s = queue.poll();
			for (int x = s.nextSetBit(0); x >= 0; x = s.nextSetBit(x + 1)) {
				BitSet r = (BitSet) s.clone();
				r.or(adj[x]);
				addNeighbourhoods(adj, r, seps, queue);
			}
		}
		return toSets(seps, vs);
	}

	/** Adjacency of g as bit sets over the positions of vs, loops left out. */
	private BitSet[] adjacency(Graph<V, E> g, List<V> vs) {
		Map<V, Integer> id = new HashMap<V, Integer>();
		for (V v : vs)
			id.put(v, id.size());
		BitSet[] adj = new BitSet[vs.size()];
		for (int i = 0; i < adj.length; i++) {
			adj[i] = new BitSet();
			for (V u : g.getNeighbors(vs.get(i)))
				adj[i].set(id.get(u));
			adj[i].clear(i);
		}
		return adj;
	}

	/** N(C) of each component C of the graph minus removed; new ones go to seps and queue. */
	private void addNeighbourhoods(BitSet[] adj, BitSet removed, Set<BitSet> seps, Deque<BitSet> queue) {
		BitSet seen = (BitSet) removed.clone();
		for (int v = seen.nextClearBit(0); v < adj.length; v = seen.nextClearBit(v + 1)) {
			BitSet c = component(adj, removed, v);
			seen.or(c);
			BitSet s = neighbourhood(adj, c);
			tracker++;
			if (seps.add(s))
				queue.add(s);
		}
	}

	/** The component of v in the graph minus removed. */
	private BitSet component(BitSet[] adj, BitSet removed, int v) {
		BitSet c = new BitSet(), frontier = new BitSet();
		frontier.set(v);
		while (!frontier.isEmpty()) {
			c.or(frontier);
			BitSet next = neighbourhood(adj, frontier);
			next.andNot(c);
			next.andNot(removed);
			frontier = next;
		}
		return c;
	}

	private BitSet neighbourhood(BitSet[] adj, BitSet c) {
		BitSet n = new BitSet();
		for (int u = c.nextSetBit(0); u >= 0; u = c.nextSetBit(u + 1))
			n.or(adj[u]);
		n.andNot(c);
		return n;
	}

	private Set<Set<V>> toSets(Set<BitSet> seps, List<V> vs) {
		Set<Set<V>> r = new HashSet<Set<V>>();
		for (BitSet s : seps) {
			Set<V> t = new HashSet<V>();
			for (int i = s.nextSetBit(0); i >= 0; i = s.nextSetBit(i + 1))
				t.add(vs.get(i));
			r.add(t);
		}
		return r;
	}
	public Collection<Set<V>> getABSeparators(Graph<V, E> g, V a, V b) {
		List<V> vs = new ArrayList<V>(g.getVertices());
		BitSet[] adj = adjacency(g, vs);
		int ia = vs.indexOf(a), ib = vs.indexOf(b);
		Set<BitSet> seps = new HashSet<BitSet>();
		if (adj[ia].get(ib))
			return toSets(seps, vs);
		// the one closest to a: N of the component of b in g - N[a]
		BitSet r = (BitSet) adj[ia].clone();
		r.set(ia);
		Deque<BitSet> queue = new ArrayDeque<BitSet>();
		addABSeparator(adj, r, ib, seps, queue);
		// move towards b: S and N(x) removed for each x in S not adjacent to b
		while (!queue.isEmpty()) {
			BitSet s = queue.poll();
			for (int x = s.nextSetBit(0); x >= 0; x = s.nextSetBit(x + 1))
				if (!adj[x].get(ib)) {
					r = (BitSet) s.clone();
					r.or(adj[x]);
					addABSeparator(adj, r, ib, seps, queue);
				}
		}
		return toSets(seps, vs);
	}

	private void addABSeparator(BitSet[] adj, BitSet removed, int b, Set<BitSet> seps, Deque<BitSet> queue) {
		BitSet s = neighbourhood(adj, component(adj, removed, b));
		tracker++;
		if (seps.add(s))
			queue.add(s);
	}
}
