/*
 * Divides the plane into square cells of cellSize and builds a new NodeState for a cell on demand.
 * layout passes a context to the edge layouter to lay out and then route, and reset and dispose
 * forward to the same handler. The other methods answer cell and target-port queries.
 */
package app.table;

import app.core.PathSearch;
import app.core.SearchResult;
import app.geom.Box;
import app.geom.IntersectionResult;
import app.geom.Point;
import app.reflect.ObjectList;

/**
 * A grid of square cells on which edges are laid out and routed; each cell is a NodeState.
 */
public class RoutingGrid {
    final double cellSize;
    private final NodeState defaultState;
    private EdgeLayoutHandler handler;

    public RoutingGrid(double cellSize) {
        this.cellSize = cellSize;
        // The default state is the cell holding the origin: row 0, column 0.
        defaultState = cellAt(new IntersectionResult(0, 0));
        // layout, reset and dispose all go through this one handler.
        handler = new EdgeLayouter(this);
    }

    public void layout(LayoutContext c) {
        handler.layoutEdge(c);
        handler.routeEdge(c);
    }

    public void reset(LayoutContext c) {
        handler.onReset(c);
    }

    public void dispose() {
        handler.onDispose();
    }

    NodeState getDefaultState() {
        return defaultState;
    }

    NodeState findState(Point p, EdgeRealizer realizer, NodeState from, byte mode) {
        // The given state is kept while the point lies in its bounds. Otherwise a fresh NodeState
        // is built for the point's cell, so two lookups of one cell give different objects.
        if (from != null && from.getBounds().contains(p.getPosition().getX(), p.getPosition().getY(), true)) {
            return from;
        }
        return cellAt(p.getPosition());
    }

    Point locateTarget(Box region, EdgeRealizer realizer, Side head, Side tail, NodeState state) {
        IntersectionResult port = realizer.getTargetPort().getLocation();
        // With no region the target port is used as it is; with a region the port is clamped into
        // it.
        return new Point(region == null ? port : clamp(port, region), region);
    }

    Object route(Point p, EdgeRealizer realizer, Side head, Side tail) {
        return findState(p, realizer, null, (byte) 0);
    }

    ObjectList search(PathSearch ps, EdgeRealizer realizer, Side head, Side tail) {
        NodeState start = (NodeState) ps.getStartState();
        IntersectionResult port = realizer.getTargetPort().getLocation();
        ObjectList hits = new ObjectList();
        // Two hits come back: the port clamped into the start cell, then the port in its own cell.
        // If the port lies inside the start cell, both hits have the same position.
        hits.add(new SearchResult(new Point(clamp(port, start.getBounds()), null), start));
        hits.add(new SearchResult(new Point(port, null), cellAt(port)));
        return hits;
    }

    private NodeState cellAt(IntersectionResult p) {
        // Floor keeps negative coordinates in the right cell: with cell size 10, x -3 gives column
        // -1 and x 25 gives column 2, spanning 20 to 30. The row goes first into NodeState and the
        // column second.
        int c = (int) Math.floor(p.getX() / cellSize);
        int r = (int) Math.floor(p.getY() / cellSize);
        double s = cellSize;
        return new NodeState(r, c, new Box(c * s, r * s, (c + 1) * s, (r + 1) * s));
    }

    private static IntersectionResult clamp(IntersectionResult p, Box b) {
        IntersectionResult min = b.getLowerLeft();
        IntersectionResult max = b.getUpperRight();
        // Each coordinate is held between the box's lower-left and upper-right values: with a box
        // from (0, 0) to (10, 10), (15, -2) becomes (10, 0).
        return new IntersectionResult(Math.max(min.getX(), Math.min(max.getX(), p.getX())),
                Math.max(min.getY(), Math.min(max.getY(), p.getY())));
    }
}
