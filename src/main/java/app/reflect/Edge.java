/*
 * Directed edge with fixed end nodes; Graph sets its index and owning graph when it is unhidden
 * and clears the graph when it is hidden, so isVisible tells whether the edge is in a graph now.
 */
package app.reflect;

/**
 * A directed edge of a graph.
 */
public class Edge {
    /**
     * Position among the graph's visible edges, kept by Graph; it is not updated while the edge is
     * hidden.
     */
    int index;
    Graph graph;
    private final Node source;
    private final Node target;

    Edge(Node source, Node target) {
        this.source = source;
        this.target = target;
    }

    public int index() {
        return index;
    }

    public Node source() {
        return source;
    }

    public Node getSource() {
        return source();
    }

    public Node target() {
        return target;
    }

    public Node getTarget() {
        return target();
    }

    public Graph getGraph() {
        return graph;
    }

    public boolean isVisible() {
        return getGraph() != null;
    }
}
