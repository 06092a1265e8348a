/*
 * Keeps items in the order they were added. cursor() and edges() both wrap that list in a new edge
 * cursor.
 */
package app.reflect;

import java.util.ArrayList;

/**
 * An ordered list of edges.
 */
public class PointStore {
    private final ArrayList items = new ArrayList();

    public PointStore() {
    }

    public void add(Object item) {
        items.add(item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public EdgeCursor cursor() {
        return new EdgeCursor(items);
    }

    public EdgeCursor edges() {
        return cursor();
    }
}
