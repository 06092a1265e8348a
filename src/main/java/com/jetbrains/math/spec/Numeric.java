/*
 * Declares a value that can be turned into a BigInteger and that reports its bit size.
 */
package com.jetbrains.math.spec;

import java.math.BigInteger;

public interface Numeric {
    BigInteger toBigInteger();

    int bitSize();
}
