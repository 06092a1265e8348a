/*
 * Encodes a byte array as an element with tag 0x04: one tag byte, then a length field, then the
 * bytes themselves.
 */
package com.jetbrains.protocol.wire;

import java.io.IOException;
import java.util.Arrays;

/**
 * An octet string: its contents are the given bytes.
 */
public class Reader2 extends Element {
    private final byte[] data;

    public Reader2(byte[] data, long key) {
        this.data = data;
    }

    @Override
    int serializedSize(long key) {
        // For 200 data bytes the length field takes 2 bytes, because 200 is at least 128, so the
        // size is 1 + 2 + 200 = 203.
        return 1 + Sizes.getUInt32Size(key, data.length) + data.length;
    }

    @Override
    void writeTo(CodedWriter stream, boolean withTag, long key) throws IOException {
        stream.writeEncoded(withTag, 0x04, key, data);
    }

    @Override
    boolean equals(long key, Element another) {
        // Compares by content, so two instances over equal arrays are equal.
        return another instanceof Reader2 && Arrays.equals(data, ((Reader2) another).data);
    }
}
