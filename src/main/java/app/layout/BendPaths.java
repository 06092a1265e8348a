package app.layout;

import java.util.List;

/**
 * Operations on the point lists of edge paths.
 */
public final class BendPaths {
    private BendPaths() {
    }

    public static void clear(List path) {
        path.clear();
    }
}
