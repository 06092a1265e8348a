package com.jetbrains.protocol.wire;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the items of a sequence in order.
 */
public class Builder {
    final List items;

    public Builder(int capacity, long key) {
        items = new ArrayList(capacity);
    }

    public void put(long key, Flags item) {
        items.add(item);
    }
}
