/*
 * Holds one Node that can be read only through the static getNode; instances are created through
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
    private final Node node;

    /**
     * Initializes a new <code>EdgeWrapper</code> instance.
     *
     * @param node the node to wrap
     */
    private EdgeWrapper(Node node) {
        this.node = node;
    }

    /**
     * Gets the wrapped node.
     *
     * @return the node
     */
    static Node getNode(EdgeWrapper wrapper) {
        return wrapper.node;
    }

    EdgeWrapper(Node node, ConstructorMarker marker) {
        this(node);
    }
}
