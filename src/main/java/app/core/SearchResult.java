package app.core;

import app.geom.Point;

/**
 * A hit of a path search: the point reached and the state it lies in.
 */
public class SearchResult {
    private final Point point;
    private final Object state;

    public SearchResult(Point point, Object state) {
        this.point = point;
        this.state = state;
    }

    public Point getPoint() {
        return point;
    }

    public Object getState() {
        return state;
    }
}
