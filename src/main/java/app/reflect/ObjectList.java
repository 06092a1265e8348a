package app.reflect;

import java.util.LinkedList;

/**
 * A list of objects whose head is its first element.
 */
public class ObjectList extends LinkedList {
    public ObjectList() {
    }

    /** Appends the elements from the cursor's position to its end. */
    public ObjectList(Cursor cursor) {
        for (; cursor.ok(); cursor.next()) {
            add(cursor.current());
        }
    }

    public Object first() {
        return peekFirst();
    }

    public Cursor cursor() {
        final Object[] items = toArray();
        return new Cursor() {
            private int position;

            public boolean ok() {
                return position < items.length;
            }

            public void next() {
                position++;
            }

            public Object current() {
                return items[position];
            }
        };
    }
}
