package com.intellij.ide.shared;

/**
 * Holds the buffer shared by the channels.
 */
public class Fix {
    // region Buffer

    private static int[] buffer;

    public static void setBuffer(int[] buffer) {
        Fix.buffer = buffer;
    }

    public static int[] getBuffer() {
        return buffer;
    }

    // endregion
}
