package com.jetbrains.platform.internal.core.security.codec;

/**
 * Writes values into byte arrays, most significant byte first.
 */
public class BitWriter {
    public static void writeInt(int value, byte[] dest, int offset) {
        dest[offset] = (byte) (value >>> 24);
        dest[offset + 1] = (byte) (value >>> 16);
        dest[offset + 2] = (byte) (value >>> 8);
        dest[offset + 3] = (byte) value;
    }
}
