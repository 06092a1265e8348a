package app.table;

/**
 * A handler slot of a routing context, keyed by this type.
 */
public interface LayoutAdapter {
}
