package com.jetbrains.platform.internal.core.security.codec;

/**
 * Encodes bytes under a 64-bit key; encoding twice under the same key gives the bytes back.
 */
public class ByteCodec {
    /** XORs the payload in turn with the 8 big-endian bytes of the key; the payload is left unchanged. */
    public static byte[] encode(char k1, char k2, int k3, byte[] payload) {
        long key = (long) k1 << 48 | (long) k2 << 32 | k3 & 0xffffffffL;
        byte[] result = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            result[i] = (byte) (payload[i] ^ key >>> (56 - 8 * (i % 8)));
        }
        return result;
    }
}
