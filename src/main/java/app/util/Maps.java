/*
 * Creates empty edge maps through one static factory and cannot be instantiated.
 */
package app.util;

import app.reflect.EdgeMap;

/**
 * Creates maps.
 */
public final class Maps {
    private Maps() {
    }

    public static EdgeMap create() {
        return new EdgeMap();
    }
}
