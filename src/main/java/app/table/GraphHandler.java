package app.table;

import app.reflect.Graph;

/**
 * Acts on a graph that leaves its container.
 */
public interface GraphHandler {
    void detach(Graph graph);
}
