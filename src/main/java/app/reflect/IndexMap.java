package app.reflect;

import java.util.HashMap;

/**
 * A data provider whose values are set per key.
 */
public class IndexMap implements DataProvider {
    private final HashMap values = new HashMap();

    public IndexMap() {
    }

    public void set(Object key, Object value) {
        values.put(key, value);
    }

    public Object get(Object key) {
        return values.get(key);
    }
}
