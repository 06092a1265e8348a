/*
 * For each edge from the cursor, creates a copy in the location between copies of its end nodes.
 * It records the copy in the scope under the original, and the original in the copier under the
 * copy.
 */
package app.table;

import app.grouping.Grouping;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Graph;
import app.reflect.Node;

/**
 * Copies edges into a location, making the copies of their end nodes on demand.
 */
final class RouteStep {
    private final GraphCopier copier;
    private final Grouping grouping;
    private final RouteScope scope;

    RouteStep(GraphCopier copier, Grouping grouping, RouteScope scope) {
        this.copier = copier;
        this.grouping = grouping;
        this.scope = scope;
    }

    void apply(Graph source, EdgeCursor edges, Graph location, Object hint) {
        for (; edges.ok(); edges.next()) {
            Edge e = edges.edge();
            Edge copy = location.createEdge(nodeIn(e.getSource(), location), nodeIn(e.getTarget(), location));
            scope.put(e, copy);
            copier.originals.put(copy, e);
        }
    }

    private Node nodeIn(Node n, Graph location) {
        Node v = (Node) grouping.get(n);
        // A node copy is reused only if it lives in this location. Otherwise a new node is made
        // there and replaces the grouping entry, so the grouping holds only the latest copy of
        // each node.
        if (v != null && v.getGraph() == location) {
            return v;
        }
        v = location.createNode();
        grouping.put(n, v);
        return v;
    }
}
