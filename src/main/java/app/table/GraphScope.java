package app.table;

import app.reflect.Graph;

/**
 * A set of edges of a source graph that is copied into a target graph.
 */
interface GraphScope {
    GraphScope createChild(Graph graph);

    void finish(Graph graph);
}
