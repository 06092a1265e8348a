package app.layout.polyline;

import java.awt.geom.Point2D;

import app.reflect.Edge;

/**
 * One search result: the route, the layout of each of its bends, and its end points in search
 * order.
 */
class EdgeRouteInfo {
    final Edge edge;
    final Route bends;
    final EdgeLayout[] layouts;
    final boolean reversed;
    final Point2D start;
    final Point2D goal;

    EdgeRouteInfo(Edge edge, Route bends, EdgeLayout[] layouts, boolean reversed, Point2D start, Point2D goal) {
        this.edge = edge;
        this.bends = bends;
        this.layouts = layouts;
        this.reversed = reversed;
        this.start = start;
        this.goal = goal;
    }

    EdgeLayout getLayout(Bend b) {
        int i = bends.indexOf(b);
        return i < 0 ? null : layouts[i];
    }

    EdgeLayout layoutAt(int i) {
        return i < layouts.length ? layouts[i] : null;
    }
}
