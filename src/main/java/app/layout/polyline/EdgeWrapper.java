/*
 * Holds one Node that can be read only through the static getEdge; instances are created through
 * the package-level constructor, which ignores its ConstructorMarker and delegates to the private
 * one.
 */
package app.layout.polyline;

import app.reflect.Node;

/**
 * Wrapper class to encapsulate a node.
 */
class EdgeWrapper {
    // the wrapped node
    private final Node edge;

    /**
     * Initializes a new <code>EdgeWrapper</code> instance.
     *
     * @param edge the node to wrap
     */
    private EdgeWrapper(Node edge) {
        this.edge = edge;
    }

    /**
     * Gets the wrapped node.
     *
     * @return the node
     */
    static Node getEdge(EdgeWrapper wrapper) {
        return wrapper.edge;
    }

    EdgeWrapper(Node node, ConstructorMarker marker) {
        this(node);
    }
}
