package app.table;

/**
 * A pair of 64-bit values from which keys are derived, one step at a time.
 */
public class HashChain {
    private final long first;
    private final long second;

    private HashChain(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public static HashChain newPair(long first, long second, Object context) {
        return new HashChain(first, second);
    }

    public static HashChain hashLong(long first, long second, Object context) {
        return newPair(first, second, context);
    }

    /** Mixes the pair with the step into a 64-bit value; the same inputs give the same value. */
    public long advance(long step) {
        long z = first * 0x9E3779B97F4A7C15L + (second ^ step);
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
