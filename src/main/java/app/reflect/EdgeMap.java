package app.reflect;

/**
 * An index map that also holds flags.
 */
public class EdgeMap extends IndexMap {
    public void setBool(Object key, boolean value) {
        set(key, Boolean.valueOf(value));
    }

    public boolean getBool(Object key) {
        return Boolean.TRUE.equals(get(key));
    }
}
