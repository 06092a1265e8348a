package com.jetbrains.math.util;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

import app.table.HashChain;

public class WordMathTest {
    // WordMath's seed from the same HashChain call; as the key it makes the context 0, the path that ends
    private static final long KEY = HashChain.hashLong(4222134464656379883L, -389039784206841332L, null)
            .advance(47255104645885L);

    @Test
    public void zeroTestsGiveMinusOneOnlyForZero() {
        assertEquals(-1, WordMath.orWords(2, KEY, new int[] {0, 0}));
        assertEquals(0, WordMath.orWords(2, KEY, new int[] {0, 5}));
        assertEquals(-1, WordMath.combineWords((short) 0, 2, new int[] {7, 0}, KEY, 7));
        assertEquals(0, WordMath.combineWords((short) 0, 2, new int[] {7, 1}, KEY, 7));
    }

    @Test
    public void wordsBecomeBigIntegerLeastSignificantFirst() {
        assertEquals(BigInteger.valueOf(8589934593L), WordMath.wordsToBigInteger(KEY, 2, new int[] {1, 2}));
        assertEquals(BigInteger.ZERO, WordMath.wordsToBigInteger(KEY, 0, new int[0]));
    }
}
