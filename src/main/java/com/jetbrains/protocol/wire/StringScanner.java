package com.jetbrains.protocol.wire;

import java.util.StringTokenizer;

/**
 * Gives the '.'-separated parts of a text in order.
 */
class StringScanner {
    private final StringTokenizer tokens;

    StringScanner(String text) {
        tokens = new StringTokenizer(text, ".");
    }

    boolean hasMoreTokens(long key) {
        return tokens.hasMoreTokens();
    }

    String nextToken(long key) {
        return tokens.nextToken();
    }
}
