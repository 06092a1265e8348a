/*
 * Gathers, from one layouter and layout context, the grid, edge view, start and current states,
 * and a point that starts at the target anchor. resetRoute returns it to that start.
 */
package app.table;

import app.geom.IntersectionResult;
import app.geom.Point;
import app.reflect.ObjectList;

/**
 * The working state of one routeEdge call, taken from its layouter.
 */
final class RouteContext {
    Point point;
    RoutingGrid grid;
    EdgeView edgeView;
    NodeState startState;
    NodeState currentState;
    IntersectionResult anchor;
    private double threshold;

    RouteContext(EdgeLayouter l, LayoutContext c) {
        grid = EdgeLayouter.getOwner(l);
        edgeView = (EdgeView) c.getItem();
        startState = EdgeLayouter.getSourceState(l);
        currentState = EdgeLayouter.getTargetState(l);
        anchor = EdgeLayouter.getTargetPoint(l);
        // The point starts at the target anchor but takes its region from the layouter's source
        // point.
        point = new Point(anchor, EdgeLayouter.getSourcePoint(l).getRegion());
        // The threshold is the distance between the layouter's source and target y and is never
        // negative: 40 and 15 give 25.
        threshold = Math.abs(EdgeLayouter.getTargetY(l) - EdgeLayouter.getSourceY(l));
    }

    double getThreshold() {
        return threshold;
    }

    double getScale() {
        return grid.cellSize;
    }

    void resetRoute() {
        currentState = startState;
        point.setPosition(anchor);
    }

    IntersectionResult applyPath(ObjectList path) {
        // An empty path keeps the end point's current position. Otherwise the last candidate's
        // position is returned.
        return path.isEmpty() ? point.getPosition() : ((RouteCandidate) path.getLast()).getPosition();
    }

    Point getEndPoint() {
        return point;
    }
}
