/*
 * Entry of EntryList; pred and succ are kept by that list, and next gives null at the tail.
 */
package app.reflect;

/**
 * One entry of an entry list.
 */
public class ListEntry {
    final Object value;
    ListEntry pred;
    ListEntry succ;

    ListEntry(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public ListEntry next() {
        return succ;
    }
}
