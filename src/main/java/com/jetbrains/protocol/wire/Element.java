package com.jetbrains.protocol.wire;

import java.io.IOException;

/**
 * A value of the wire encoding: a tag, the length of its contents, then the contents.
 */
public abstract class Element extends Flags {
    @Override
    public Element open(long disp) {
        return this;
    }

    abstract int serializedSize(long key) throws IOException;

    abstract void writeTo(CodedWriter stream, boolean withTag, long key) throws IOException;

    abstract boolean equals(long key, Element another);
}
