package app.reflect;

/**
 * Walks a sequence of objects.
 */
public interface Cursor {
    boolean ok();

    void next();

    Object current();
}
