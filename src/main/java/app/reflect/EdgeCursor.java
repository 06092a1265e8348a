/*
 * Copies the collection into an array when created, so later changes to the graph do not affect a
 * walk; current may only be called while ok is true.
 */
package app.reflect;

import java.util.Collection;

/**
 * Walks a snapshot of edges.
 */
public class EdgeCursor {
    private final Object[] edges;
    private int position;

    EdgeCursor(Collection edges) {
        this.edges = edges.toArray();
    }

    public boolean ok() {
        return position < edges.length;
    }

    public void next() {
        position++;
    }

    public Edge current() {
        return (Edge) edges[position];
    }

    public Edge edge() {
        return current();
    }
}
