package app.reflect;

/**
 * Gives a value for each key, such as an edge or a node.
 */
public interface DataProvider {
    Object get(Object key);

    default int getInt(Object key) {
        return ((Number) get(key)).intValue();
    }
}
