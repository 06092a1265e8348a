/*
 * Keeps a node's index, its owning graph and lists of its outgoing and incoming edges. Each edge
 * query wraps one of those lists in a new cursor.
 */
package app.reflect;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a graph.
 */
public class Node {
    int index;
    Graph graph;
    final List out = new ArrayList();
    final List in = new ArrayList();

    Node() {
    }

    public int index() {
        return index;
    }

    public Graph getGraph() {
        return graph;
    }

    public EdgeCursor outEdges() {
        return new EdgeCursor(out);
    }

    public EdgeCursor inEdges() {
        return new EdgeCursor(in);
    }
}
