package app.table;

import app.reflect.Cursor;

/**
 * An editor that walks a ViewRealizer from its head.
 */
public class ListRealizerEditor implements RealizerEditor {
    private final Cursor cursor;

    public ListRealizerEditor(ViewRealizer list) {
        cursor = list.cursor();
    }

    public boolean ok() {
        return cursor.ok();
    }

    public void next() {
        cursor.next();
    }

    public Object current() {
        return cursor.current();
    }
}
