package app.table;

import app.reflect.Edge;
import app.reflect.Graph;
import app.reflect.PointStore;

/**
 * Holds the source graph of a scope and the edges assigned to it.
 */
abstract class AbstractGraphScope implements GraphScope {
    final Graph sourceGraph;
    final PointStore edgeList = new PointStore();

    AbstractGraphScope(Graph graph) {
        sourceGraph = graph;
    }

    AbstractGraphScope(Graph graph, Edge e) {
        this(graph);
        edgeList.add(e);
    }

    void assignEdge(Edge e) {
        edgeList.add(e);
    }
}
