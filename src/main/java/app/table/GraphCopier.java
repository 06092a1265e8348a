/*
 * Copies a source graph's edges into target graphs. copy assigns every source edge to a root
 * PathRouter, chains one child scope per target except the last, and finishes in the last target.
 * Per target graph it keeps a node grouping and a RouteScope from original edge to copy, each
 * created on first request. The shared originals map leads from each copy back to its original;
 * RouteStep fills it.
 */
package app.table;

import app.grouping.Grouping;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Graph;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies the edges of a graph into target graphs, keeping per target which node and edge stand
 * for which original.
 */
public class GraphCopier {
    private final Map groupings = new HashMap();
    private final Map scopes = new HashMap();
    final Map originals = new HashMap();

    public void copy(Graph source, Graph[] targets) {
        PathRouter root = new PathRouter(this, source);
        for (EdgeCursor c = source.edges(); c.ok(); c.next()) {
            root.assignEdge(c.edge());
        }
        GraphScope s = root;
        // Each target but the last gets a child of the previous scope. With one target the loop is
        // skipped and the root finishes directly. An empty array makes the final index -1 and
        // throws.
        for (int i = 0; i < targets.length - 1; i++) {
            s = s.createChild(targets[i]);
        }
        s.finish(targets[targets.length - 1]);
    }

    public void copyEdge(Graph source, Edge edge, Graph target) {
        new PathRouter(this, source, edge).finish(target);
    }

    static Edge getCopiedEdge(GraphCopier c, Graph graph, Edge edge, Graph location) {
        return (Edge) getScope(c, location).get(edge);
    }

    static Edge getOriginalEdge(GraphCopier c, Graph graph, Edge edge, Graph location) {
        // An edge with no recorded original is returned unchanged.
        Edge original = (Edge) c.originals.get(edge);
        return original != null ? original : edge;
    }

    static Grouping getGrouping(GraphCopier c, Graph location) {
        // The grouping is created on the first request for a location and reused afterwards.
        return (Grouping) c.groupings.computeIfAbsent(location, k -> new Grouping());
    }

    static RouteScope getScope(GraphCopier c, Graph location) {
        return (RouteScope) c.scopes.computeIfAbsent(location, k -> new RouteScope());
    }
}
