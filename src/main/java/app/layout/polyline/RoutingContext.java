/*
 * Builds a grid for one routing run. Its lines are the distinct left, right, top and bottom
 * borders of the node boxes plus a margin line beyond each extreme, and each cell records the
 * nodes that cover its centre. The current edge, set by setEdge, decides which cells block the
 * search (isExcluded) and which belong to its end nodes (isFixed), so it must be set before those
 * are called. Search results are stored twice, by edge and by route, through putInfo, while routes
 * given to setRoute live in a separate map.
 */
package app.layout.polyline;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Node;
import app.reflect.PointStore;
import layout.core.LayoutGraph;
import layout.core.NodeGeometry;

/**
 * One routing run: the grid of cells cut by the node box borders, the ordered edges, the edge
 * being routed, and the routes and search results found.
 */
class RoutingContext {
    /**
     * Distance of the extra grid line placed before the smallest and after the largest border
     * coordinate.
     */
    private static final double MARGIN = 20;

    private final InstallContext context;
    private final PointStore edges;
    private final HashMap boxes = new HashMap();
    /**
     * Sorted distinct grid line coordinates; cell i spans xs[i] to xs[i+1].
     */
    private final double[] xs;
    private final double[] ys;
    private final GraphNode[][] cells;
    private final HashMap routes = new HashMap();
    private final HashMap infos = new HashMap();
    private final HashMap infosByRoute = new HashMap();
    private Edge edge;

    RoutingContext(InstallContext ic, PointStore orderedEdges) {
        context = ic;
        edges = orderedEdges;
        LayoutGraph graph = ic.getGraph();
        // TreeSets sort the borders and drop duplicates, so nodes sharing a border share one grid
        // line.
        TreeSet xSet = new TreeSet();
        TreeSet ySet = new TreeSet();
        Node[] nodes = graph.getNodeArray();
        for (int i = 0; i < nodes.length; i++) {
            NodeGeometry g = graph.getNodeGeometry(nodes[i]);
            Rectangle2D box = new Rectangle2D.Double(g.getX(), g.getY(), g.getWidth(), g.getHeight());
            boxes.put(nodes[i], box);
            xSet.add(box.getMinX());
            xSet.add(box.getMaxX());
            ySet.add(box.getMinY());
            ySet.add(box.getMaxY());
        }
        xs = lines(xSet);
        ys = lines(ySet);
        // With n lines there are n-1 cells per axis; an empty graph gives no lines, and Math.max
        // turns the -1 into a 0-by-0 grid.
        cells = new GraphNode[Math.max(xs.length - 1, 0)][Math.max(ys.length - 1, 0)];
        for (int i = 0; i + 1 < xs.length; i++) {
            for (int j = 0; j + 1 < ys.length; j++) {
                // Testing only the centre is enough because every box border is a grid line, so a
                // box covers either the whole cell or none of it.
                double cx = (xs[i] + xs[i + 1]) / 2;
                double cy = (ys[j] + ys[j + 1]) / 2;
                // Stays null when no box covers the cell, which isExcluded and isFixed read as an
                // open cell.
                List inside = null;
                for (int k = 0; k < nodes.length; k++) {
                    Rectangle2D box = boxOf(nodes[k]);
                    if (box.getMinX() < cx && cx < box.getMaxX() && box.getMinY() < cy && cy < box.getMaxY()) {
                        if (inside == null) {
                            inside = new ArrayList();
                        }
                        inside.add(nodes[k]);
                    }
                }
                cells[i][j] = new GraphNode(xs[i], ys[j], xs[i + 1], ys[j + 1], i, j, inside);
            }
        }
    }

    /**
     * Adds the margin lines, then copies the set in ascending order; for borders 0 and 100 it
     * gives -20, 0, 100, 120.
     */
    private static double[] lines(TreeSet set) {
        if (!set.isEmpty()) {
            double min = (Double) set.first();
            double max = (Double) set.last();
            set.add(min - MARGIN);
            set.add(max + MARGIN);
        }
        double[] lines = new double[set.size()];
        int i = 0;
        for (Iterator it = set.iterator(); it.hasNext();) {
            lines[i++] = (Double) it.next();
        }
        return lines;
    }

    EdgeCursor getEdges() {
        return edges.cursor();
    }

    Edge getEdge() {
        return edge;
    }

    void setEdge(Edge e) {
        edge = e;
    }

    /**
     * Both this and getSearchResult return this object, so the context serves as its own route
     * model and search result.
     */
    RoutingContext getRouteModel() {
        return this;
    }

    RoutingContext getSearchResult() {
        return this;
    }

    StageController getConfiguration() {
        return context.getLayoutModel();
    }

    /**
     * A cell is blocked when it holds any node other than the current edge's source or target, so
     * a cell covered by both the source and a third node is blocked; setEdge must have been called
     * first.
     */
    boolean isExcluded(GraphNode cell) {
        if (cell.nodes != null) {
            for (Iterator it = cell.nodes.iterator(); it.hasNext();) {
                Object v = it.next();
                if (v != edge.source() && v != edge.target()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the cell lies inside the box of the current edge's source or target, even if other
     * nodes also cover it.
     */
    boolean isFixed(GraphNode cell) {
        return cell.nodes != null && (cell.nodes.contains(edge.source()) || cell.nodes.contains(edge.target()));
    }

    Route getRoute(Edge e) {
        return (Route) routes.get(e);
    }

    void setRoute(Edge e, Route r) {
        routes.put(e, r);
    }

    Route getPath(Edge e) {
        EdgeRouteInfo info = getRouteInfo(e);
        return info == null ? null : info.bends;
    }

    EdgeRouteInfo getRouteInfo(Edge e) {
        return (EdgeRouteInfo) infos.get(e);
    }

    EdgeRouteInfo getRouteInfoOf(Route r) {
        return (EdgeRouteInfo) infosByRoute.get(r);
    }

    /**
     * Filling both maps here keeps getRouteInfo and getRouteInfoOf in step; Route keeps identity
     * equality, so only the same Route object finds the info.
     */
    void putInfo(EdgeRouteInfo info) {
        infos.put(info.edge, info);
        infosByRoute.put(info.bends, info);
    }

    /**
     * Gives null for points outside the outer grid lines; a point on an inner line belongs to the
     * cell after it.
     */
    GraphNode cellAt(double x, double y) {
        int i = find(xs, x);
        int j = find(ys, y);
        return i < 0 || j < 0 ? null : cells[i][j];
    }

    /**
     * Scans for the half-open interval [lines[i], lines[i+1]) holding v; the last line belongs to
     * no cell, so a v equal to it gives -1.
     */
    private static int find(double[] lines, double v) {
        for (int i = 0; i + 1 < lines.length; i++) {
            if (lines[i] <= v && v < lines[i + 1]) {
                return i;
            }
        }
        return -1;
    }

    /** The cell next to c in direction d (0 = +x, 1 = +y, 2 = -x, 3 = -y), or null. */
    GraphNode neighbour(GraphNode c, int dir) {
        // Steps one column for directions 0 and 2 and one row for 1 and 3; for example dir 3 from
        // row 0 gives row -1 and so null.
        int i = c.col + (dir == 0 ? 1 : dir == 2 ? -1 : 0);
        int j = c.row + (dir == 1 ? 1 : dir == 3 ? -1 : 0);
        return i < 0 || j < 0 || i >= cells.length || j >= cells[i].length ? null : cells[i][j];
    }

    Rectangle2D boxOf(Node v) {
        return (Rectangle2D) boxes.get(v);
    }
}
