package app.reflect;

import java.lang.reflect.Method;

/**
 * Looks up the methods that callers name by numeric key, and builds their argument arrays.
 * <p>
 * The table from keys to methods is hidden from a reader of the code and is not written here,
 * so no key resolves: every lookup throws NoSuchMethodException naming the key.
 */
public class MemberResolver {
    public static Method resolveMethod(long key, long ctx) throws NoSuchMethodException {
        throw new NoSuchMethodException("no method for key " + key);
    }

    public static Object[] emptyArgs() {
        return new Object[0];
    }

    public static Object[] argsOf(int value) {
        return new Object[] {value};
    }
}
