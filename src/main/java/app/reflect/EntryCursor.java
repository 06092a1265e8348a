package app.reflect;

/**
 * Walks an entry list from one entry on.
 */
public class EntryCursor implements Cursor {
    private ListEntry entry;

    EntryCursor(ListEntry start) {
        entry = start;
    }

    public boolean ok() {
        return entry != null;
    }

    public void next() {
        entry = entry.succ;
    }

    public Object current() {
        return entry.value;
    }
}
