package com.jetbrains.protocol.wire;

/**
 * Sizes of the parts of an encoded element.
 */
class Sizes {
    /** The byte count of the length field for contents of the given length. */
    static int getUInt32Size(long key, int length) {
        if (length < 128) {
            return 1;
        }
        int count = 1;
        while ((length >>>= 8) != 0) {
            count++;
        }
        return 1 + count;
    }
}
