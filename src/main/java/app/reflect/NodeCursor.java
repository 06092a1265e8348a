/*
 * Walks nodes one at a time over an array copied when the cursor is made, so later changes to the
 * collection do not reach the cursor.
 */
package app.reflect;

import java.util.Collection;

/**
 * Walks a snapshot of nodes.
 */
public class NodeCursor {
    private final Object[] nodes;
    private int position;

    NodeCursor(Collection nodes) {
        this.nodes = nodes.toArray();
    }

    public boolean ok() {
        return position < nodes.length;
    }

    public boolean hasCurrent() {
        return ok();
    }

    public void next() {
        position++;
    }

    public Node node() {
        // Calling this once ok() is false indexes past the array and throws.
        return (Node) nodes[position];
    }

    public Node current() {
        return node();
    }
}
