/*
 * Converts between BigInteger values and arrays of 32-bit words, and tests word arrays for zero.
 * Each routine XORs its long key argument with the static keyMask, and its branches follow that
 * result and the static flag. The static initializer leaves the flag true, so isFlagClear returns
 * false unless setFlag(false) is called later. BigInteger methods are reached through invoke,
 * which looks up a Method from a numeric key plus the derived context. The zero tests end with
 * (value - 1) >> 31 after foldSignBit, giving -1 for zero and 0 otherwise.
 */
package com.jetbrains.math.util;

import com.jetbrains.platform.internal.core.security.codec.BitWriter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

import app.reflect.MemberResolver;
import app.table.HashChain;

public abstract class WordMath {
    // region Key
    private final static long keyMask = HashChain.hashLong(4222134464656379883L, -389039784206841332L, null)
                                                   .advance(47255104645885L);
    // endregion

    private static boolean flag;

    public static int[] newIntArray(int length) {
        return new int[length];
    }

    /**
     * ORs source[0] ^ mask with source[1..count-1] and gives -1 for zero, else 0. source[0] is
     * read even when count is 0.
     */
    public static int combineWords(short encoded, int count, int[] source, long key, int mask) {
        long ctx = ((((long)encoded) << 48) | (key << 16 >>> 16));
        ctx = ctx ^ keyMask;
        // Only the first word is XORed with mask, and the loop ORs in the rest unchanged. For
        // example, source {5, 0} with mask 5 combines to 0.
        int combined = source[0] ^ mask;
        boolean clear = isFlagClear();
        for (int index = 1; index < count; ++index) {
            combined |= source[index];
            // This is reached only when count is above 1. A negative encoded returns 1 when the
            // flag is clear and 0 when it is set.
            if (encoded < 0)
                return clear ? 1 : 0;
            // With the flag clear, the loop returns after ORing in source[1] alone and skips
            // foldSignBit.
            if (clear)
                return combined - 1 >> 31;
        }
        combined = foldSignBit(combined);
        return combined - 1 >> 31;
    }

    public static int orWords(int count, long key, int[] inputData) {
        key = keyMask ^ key;
        int result = 0;
        // This local shadows the static field and is read once, before the loop.
        boolean flag = getFlag();
        for (int i = 0; i < count; ++i) {
            result |= inputData[i];
            if (key < 0L)
                return flag ? 1 : 0;
            // When the flag is false, only inputData[0] is tested before returning.
            if (!flag)
                return result - 1 >> 31;
        }
        // With count 0 no word is read, so result stays 0 and the return is -1.
        return (result = foldSignBit(result)) - 1 >> 31;
    }

    public static int[] bigIntegerToWords(long key, int count, BigInteger bi) throws Throwable {
        long ctx = keyMask ^ key;
        boolean clear = isFlagClear();
        // len is the result of a no-argument method of bi, chosen reflectively from the key and
        // ctx.
        int len = (Integer) invoke(bi, MemberResolver.emptyArgs(), 2531254402755567303L, ctx);
        int shift = clear ? 1 : 0;
        escape :
        {
            // With the flag set and ctx positive, IllegalArgumentException is thrown if the first
            // length is negative or the second exceeds count. len then becomes (count + 31) >> 5,
            // the words needed for count bits; for example, count 40 gives 71 >> 5 = 2.
            if (ctx >= 0L) {
                if (!clear) {
                    if (len < 0)
                        throw new IllegalArgumentException();
                    len = (Integer) invoke(bi, MemberResolver.emptyArgs(), 2537067315192479166L, ctx);
                }
                if (ctx <= 0L)
                    break escape;
                shift = count;
            }
            if (!clear) {
                if (len > shift)
                    throw new IllegalArgumentException();
                len = count + 31;
                shift = 5;
            }
            len >>= shift;
        }

        int[] words = newIntArray(len);
        for (int i = 0; ; ++i) {
            if (i < len) {
                int index = clear ? 1 : 0;
                if (ctx > 0L) {
                    if (clear)
                        return words;
                    index = i;
                }
                // With the flag set and ctx positive, each pass stores a value from bi in
                // words[i], and the method returns once i reaches len.
                words[index] = (Integer) invoke(bi, MemberResolver.emptyArgs(), 2526030662546202413L, ctx);
            } else if (ctx > 0L) {
                return words;
            }
            // bi is replaced by the result of a reflected call that takes the argument 32, so the
            // next word is read from the new value.
            bi = (BigInteger) invoke(bi, MemberResolver.argsOf(32), 2536207271193841950L, ctx);
        }
    }

    public static BigInteger wordsToBigInteger(long key, int n, int[] words) {
        long ctx = keyMask ^ key;
        // Each word takes 4 bytes, so n words need n << 2 bytes; for example, n = 3 gives 12.
        byte[] b = new byte[n << 2];
        boolean clear = isFlagClear();
        for (int i = 0; i < n; ) {
            int word = words[i];
            // With the flag clear the loop stops before writing anything, leaving every byte zero.
            if (clear)
                break;
            if (ctx >= 0L) {
                if (word != 0) {
                    // Word i goes at byte offset (n - 1 - i) * 4. For n = 3, words[0] lands at
                    // offset 8 and words[2] at offset 0. Zero words are skipped because the array
                    // already holds zeros.
                    BitWriter.writeInt(word, b, (n - 1 - i) << 2);
                }
                ++i;
            }
        }

        // Signum 1 reads b as an unsigned big-endian magnitude, so a word with its top bit set
        // does not make the result negative.
        return new BigInteger(1, b);
    }

    // Folds the sign bit down so that (value - 1) >> 31 is -1 only for zero.
    private static int foldSignBit(int p) {
        // For p = -1 this gives 0x7FFFFFFF, so the caller's (p - 1) >> 31 is 0. Without folding,
        // -1 - 1 = -2 would give -1.
        return p >>> 1 | p & 1;
    }

    private static Object invoke(BigInteger target, Object[] args, long key, long ctx) throws Throwable {
        // The Method is looked up from key and ctx. An InvocationTargetException is unwrapped so
        // that callers see the invoked method's own exception.
        Method method = MemberResolver.resolveMethod(key, ctx);
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // region Flags

    public static void setFlag(boolean flag) {
        WordMath.flag = flag;
    }

    public static boolean getFlag() {
        return flag;
    }

    public static boolean isFlagClear() {
        return !getFlag();
    }

    static {
        // Runs once at class load and leaves the flag true.
        if (!getFlag()) {
            setFlag(true);
        }
    }
    // endregion
}
