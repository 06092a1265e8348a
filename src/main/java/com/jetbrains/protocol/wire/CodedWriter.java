package com.jetbrains.protocol.wire;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes elements to a stream: the tag, the length, then the contents.
 */
public class CodedWriter {
    private final OutputStream out;

    public CodedWriter(OutputStream out) {
        this.out = out;
    }

    /** Writes the tag when withTag, then the length of bytes (long form from 128 on), then bytes. */
    void writeEncoded(boolean withTag, int tag, long key, byte[] bytes) throws IOException {
        if (withTag) {
            out.write(tag);
        }
        int count = Sizes.getUInt32Size(key, bytes.length) - 1;
        if (count == 0) {
            out.write(bytes.length);
        } else {
            out.write(0x80 | count);
            for (int i = count - 1; i >= 0; i--) {
                out.write(bytes.length >>> (i * 8));
            }
        }
        out.write(bytes);
    }

    /** Encodes the item with its tag. */
    public void writeObject(Flags item, long key) throws IOException {
        item.open(key).writeTo(this, true, key);
    }
}
