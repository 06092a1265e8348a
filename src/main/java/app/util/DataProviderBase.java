package app.util;

import app.reflect.DataProvider;

/**
 * A base for data providers that give only some kinds of values.
 */
public abstract class DataProviderBase implements DataProvider {
    public Object get(Object key) {
        throw new UnsupportedOperationException();
    }

    public int getInt(Object key) {
        return ((Number) get(key)).intValue();
    }

    public double getDouble(Object key) {
        return ((Number) get(key)).doubleValue();
    }
}
