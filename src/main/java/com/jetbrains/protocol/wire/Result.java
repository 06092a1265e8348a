/*
 * Encodes a sequence element with tag 0x30 whose contents are its items, each written with its own
 * tag, in order. The constructor opens every item collected by the builder into an element once.
 * serializedSize and writeTo each encode all items again into a fresh buffer every time they are
 * called.
 */
package com.jetbrains.protocol.wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A sequence: its contents are its items, each written with its tag, in order.
 */
public class Result extends Element {
    private final Element[] items;

    public Result(long key, Builder builder) {
        items = new Element[builder.items.size()];
        for (int i = 0; i < items.length; i++) {
            // The items are copied into an array here, so items added to the builder's list later
            // do not reach this sequence.
            items[i] = ((Flags) builder.items.get(i)).open(key);
        }
    }

    private byte[] getContents(long key) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedWriter writer = new CodedWriter(out);
        for (Element item : items) {
            item.writeTo(writer, true, key);
        }
        return out.toByteArray();
    }

    @Override
    int serializedSize(long key) throws IOException {
        // The length is only known once the contents are encoded, so they are encoded in full just
        // to be measured.
        int length = getContents(key).length;
        return 1 + Sizes.getUInt32Size(key, length) + length;
    }

    @Override
    void writeTo(CodedWriter stream, boolean withTag, long key) throws IOException {
        stream.writeEncoded(withTag, 0x30, key, getContents(key));
    }

    @Override
    boolean equals(long key, Element another) {
        if (!(another instanceof Result) || ((Result) another).items.length != items.length) {
            return false;
        }
        for (int i = 0; i < items.length; i++) {
            // Items are compared pairwise by position, so the same items in a different order are
            // unequal.
            if (!items[i].equals(key, ((Result) another).items[i])) {
                return false;
            }
        }
        return true;
    }
}
