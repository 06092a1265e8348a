package app.table;

import app.reflect.Cursor;

/**
 * Walks the entries of a ViewRealizer.
 */
public interface RealizerEditor extends Cursor {
}
