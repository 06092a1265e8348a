/*
 * Keeps head, tail and size in step on each append and removal. Each entry links to its
 * neighbours, so a held entry is removed in constant time, while removal by index walks from the
 * head. iterator copies the values first, so the list may change during iteration, whereas a
 * cursor follows the live links.
 */
package app.reflect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A doubly linked list whose entries can be removed through their handles.
 */
public class EntryList {
    private ListEntry head;
    private ListEntry tail;
    private int size;

    public EntryList() {
    }

    /** Appends the value and gives its entry. */
    public ListEntry create(Object value) {
        ListEntry entry = new ListEntry(value);
        entry.pred = tail;
        if (tail == null) {
            head = entry;
        } else {
            tail.succ = entry;
        }
        tail = entry;
        size++;
        return entry;
    }

    public void add(Object value) {
        create(value);
    }

    /**
     * The entry must belong to this list; removing a first or last entry moves head or tail
     * instead of a neighbour's link.
     */
    public void removeEntry(ListEntry entry) {
        if (entry.pred == null) {
            head = entry.succ;
        } else {
            entry.pred.succ = entry.succ;
        }
        if (entry.succ == null) {
            tail = entry.pred;
        } else {
            entry.succ.pred = entry.pred;
        }
        // Clearing the links means a cursor resting on the removed entry ends at its next step
        // instead of walking on into the list.
        entry.pred = entry.succ = null;
        size--;
    }

    public ListEntry head() {
        return head;
    }

    /**
     * The index must lie in 0..size-1; for example remove(2) on a, b, c walks two links and
     * returns c.
     */
    public Object remove(int index) {
        ListEntry entry = head;
        for (int i = 0; i < index; i++) {
            entry = entry.succ;
        }
        removeEntry(entry);
        return entry.value;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public int size() {
        return size;
    }

    /**
     * Appends new entries holding the same values; other keeps its own entries unchanged.
     */
    public void appendAll(EntryList other) {
        for (ListEntry entry = other.head; entry != null; entry = entry.succ) {
            add(entry.value);
        }
    }

    /** Iterates over a snapshot of the values. */
    public Iterator iterator() {
        ArrayList values = new ArrayList(size);
        for (ListEntry entry = head; entry != null; entry = entry.succ) {
            values.add(entry.value);
        }
        return values.iterator();
    }

    /**
     * The cursor reads the links as it goes, so removing entries during a walk changes what it
     * sees.
     */
    public EntryCursor cursor() {
        return new EntryCursor(head);
    }
}
