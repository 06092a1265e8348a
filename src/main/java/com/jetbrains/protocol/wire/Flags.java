package com.jetbrains.protocol.wire;

/**
 * Something that opens into an element of the wire encoding.
 */
public abstract class Flags {
    public abstract Element open(long disp);
}
