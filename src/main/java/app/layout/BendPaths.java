package app.layout;

import java.util.List;

/**
 * Operations on the point lists of edge paths.
 */
public final class BendPaths {
    private BendPaths() {
    }

    /** Keeps only the end points of the path. */
    public static void clear(List path) {
        if (path.size() > 2) {
            path.subList(1, path.size() - 1).clear();
        }
    }
}
