/*
 * Runs edge routing for a layout graph in two phases. Inside a try whose finally uninstalls the
 * context, it collects the edges that are not loops or fixed, sorts them by priority weight, and
 * searches a route for each in the order the routing context yields them, once before and once
 * after the subclass computes group costs; the final pass stores each route found and may route a
 * whole group. Afterwards each route's per-run layouts go to one BendRouter, which places all
 * lanes together, and only then are paths written, since writePath reads the placed lane
 * positions. Subclasses join through no-op hooks that run while the context is installed.
 */
package app.layout.polyline;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

import app.layout.LayoutKeys;
import app.layout.RouterKeys;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.EntryList;
import app.reflect.Node;
import app.reflect.PointStore;
import layout.core.LayoutGraph;

/**
 * Routes every edge in scope by a least-cost search over the cells of a grid around the node boxes,
 * in a preliminary and a final pass, then places the straight runs of the routes in lanes and
 * writes the paths. The protected hooks let a subclass take part in each step.
 */
abstract class AbstractRouter {
    /**
     * Boxed directions 0 to 3, indexed by move direction d; labels take their direction from here,
     * and search and layouts compare directions with ==, which matches by object.
     */
    private static final Integer[] DIR = {Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3)};

    /**
     * Set by onInstall at the start of run and cleared with routingContext by uninstall in run's
     * finally block, so both getters return null once the search phase is over, even after an
     * exception.
     */
    private InstallContext context;
    private RoutingContext routingContext;

    protected void onInstall(InstallContext c) {
        context = c;
    }

    protected void uninstall() {
        context = null;
        routingContext = null;
    }

    /**
     * These hooks do nothing by default; run calls computeGroupCosts once between the passes, and
     * for each edge of the final pass updateCurrentGroup before its search and routeGroupIfSet
     * only after a route is found.
     */
    protected void computeGroupCosts(RoutingContext c) {
    }

    protected void updateCurrentGroup(RoutingContext c) {
    }

    protected void routeGroupIfSet(RoutingContext c) {
    }

    /**
     * Called once after the final pass, while the routing context is still installed.
     */
    protected void routeEdges(RoutingContext c) {
    }

    /**
     * Fills the list with labels that seed the search beside the start label; by default there are
     * none.
     */
    protected void collectCurrentGroupBends(List out) {
    }

    /**
     * Extra cost added to every move of the search; zero keeps the cost to distance plus turns.
     */
    protected double penaltyFor(Bend b) {
        return 0;
    }

    protected InstallContext getContext() {
        return context;
    }

    protected RoutingContext getRoutingContext() {
        return routingContext;
    }

    final void run(InstallContext ic) {
        LayoutGraph graph = ic.getGraph();
        StageController stage = ic.getLayoutModel();
        List scope = new ArrayList();
        RoutingContext rc;
        onInstall(ic);
        try {
            // Self-loops and edges the stage marks fixed stay out of scope; only scope edges get
            // their paths written.
            for (EdgeCursor c = graph.getEdgeCursor(); c.ok(); c.next()) {
                Edge e = c.current();
                if (e.source() != e.target() && !stage.isFixed(e, graph)) {
                    scope.add(e);
                }
            }
            // List.sort is stable, so edges of equal weight keep the graph's edge order; lower
            // weights come first.
            PriorityEdgeWeights weights = new PriorityEdgeWeights(new EdgeLookupMap(stage));
            scope.sort(Comparator.comparingDouble(weights::getDouble));
            PointStore store = new PointStore();
            for (Iterator it = scope.iterator(); it.hasNext();) {
                store.add(it.next());
            }
            // Kept in a local as well as the field, because uninstall nulls the field while the
            // writing phase below still needs the context.
            rc = routingContext = new RoutingContext(ic, store);
            // The first pass searches each edge only so that search records its route info; the
            // returned route is dropped and none is set.
            for (EdgeCursor c = rc.getEdges(); c.ok(); c.next()) {
                rc.setEdge(c.current());
                search(rc);
            }
            // Runs after every edge has been searched once and before any edge is searched again.
            computeGroupCosts(rc);
            for (EdgeCursor c = rc.getEdges(); c.ok(); c.next()) {
                Edge e = c.current();
                rc.setEdge(e);
                // A null search result skips both storing a route and routing the group.
                updateCurrentGroup(rc);
                Route r = search(rc);
                if (r != null) {
                    rc.setRoute(e, r);
                    routeGroupIfSet(rc);
                }
            }
            routeEdges(rc);
        } finally {
            uninstall();
        }

        // Lanes are kept 10 apart; a fresh router per run means no lane state carries over between
        // runs.
        BendRouter bendRouter = new BendRouter(10);
        List written = new ArrayList();
        for (Iterator it = scope.iterator(); it.hasNext();) {
            Edge e = (Edge) it.next();
            // An edge with no final route falls back to rc.getPath; an edge with neither is
            // skipped and its path is left as it was.
            Route r = rc.getRoute(e) != null ? rc.getRoute(e) : rc.getPath(e);
            if (r == null) {
                continue;
            }
            EdgeRouteInfo info = rc.getRouteInfoOf(r);
            // Every index of a run holds the same EdgeLayout, so the identity map lets each layout
            // be applied once per edge; put returns null only on first insertion.
            IdentityHashMap applied = new IdentityHashMap();
            for (int i = 0; i < info.layouts.length; i++) {
                EdgeLayout l = info.layouts[i];
                if (l != null && applied.put(l, l) == null) {
                    bendRouter.apply(l);
                }
            }
            written.add(info);
        }
        // Placing happens once after all edges are applied, so lanes of different edges are spaced
        // against each other, and before writing, since writePath reads the placed positions.
        bendRouter.place();
        for (Iterator it = written.iterator(); it.hasNext();) {
            writePath(graph, (EdgeRouteInfo) it.next());
        }
        bendRouter.releaseAll();
    }

    /**
     * Searches the cheapest route of the context's edge from its start end, seeded with the current
     * group's bends, and records it with the layout of each straight run; null when an end lies
     * outside the grid.
     */
    private Route search(RoutingContext rc) {
        LayoutGraph graph = getContext().getGraph();
        Edge e = rc.getEdge();
        Object tg = valueOf(graph, LayoutKeys.TARGET_GROUP_KEY, e);
        Object sg = valueOf(graph, LayoutKeys.SOURCE_GROUP_KEY, e);
        // The search starts from the node held by a target-group EdgeWrapper, else a source-group
        // one, else the edge's source; a target group wins when both are set.
        Node from = tg instanceof EdgeWrapper ? EdgeWrapper.getNode((EdgeWrapper) tg)
                : sg instanceof EdgeWrapper ? EdgeWrapper.getNode((EdgeWrapper) sg) : e.source();
        // reversed means the search runs from the target end; endPoint is then asked for the
        // target as start, and writePath turns the finished points back.
        boolean reversed = from == e.target();
        Point2D start = endPoint(rc, graph, e, reversed);
        Point2D goal = endPoint(rc, graph, e, !reversed);
        GraphNode startCell = rc.cellAt(start.getX(), start.getY());
        GraphNode goalCell = rc.cellAt(goal.getX(), goal.getY());
        // An end point outside every grid cell gives no route at all.
        if (startCell == null || goalCell == null) {
            return null;
        }
        // The cost of one turn is the descriptor's minCost for this edge.
        double bendCost = getContext().getLayoutModel().getDescriptor(e).minCost();

        // Ties in cost go to the label queued first, via seq, so equal-cost routes are chosen in a
        // repeatable order.
        PriorityQueue<Bend> queue = new PriorityQueue<>(Comparator.comparingDouble((Bend b) -> b.cost)
                .thenComparingInt(b -> b.seq));
        // best maps each cell to four slots, the cheapest known label per entry direction; keeping
        // one per direction lets a dearer entry survive when it saves a turn later.
        HashMap best = new HashMap();
        int seq = 0;
        // The start label has no direction, so the first move never pays for a turn.
        Bend first = new Bend(startCell, null, null);
        first.seq = seq++;
        queue.add(first);
        List seeds = new ArrayList();
        collectCurrentGroupBends(seeds);
        for (Iterator it = seeds.iterator(); it.hasNext();) {
            Bend s = (Bend) it.next();
            // Seeds in excluded cells are dropped; a seed with a direction also claims its slot,
            // so later labels are compared against it.
            if (!rc.isExcluded(s.getOwner())) {
                if (s.getOwnerIndex() != null) {
                    labels(best, s.getOwner())[s.getOwnerIndex().intValue()] = s;
                }
                s.seq = seq++;
                queue.add(s);
            }
        }

        Bend b;
        while ((b = queue.poll()) != null) {
            // Labels already expanded are skipped.
            if (b.flag) {
                continue;
            }
            b.setFlag(true);
            // Stopping at the first goal label polled yields a cheapest route, as the queue pops
            // labels in cost order and move costs are not negative as long as penaltyFor returns
            // no negative value.
            if (b.getOwner() == goalCell) {
                break;
            }
            for (int d = 0; d < 4; d++) {
                GraphNode c = rc.neighbour(b.getOwner(), d);
                if (c == null || rc.isExcluded(c)) {
                    continue;
                }
                GraphNode o = b.getOwner();
                // Moves along x (d even) cross the shared side of the two cells at the overlap of
                // their y spans, moves along y at the overlap of their x spans; e.g. y spans [0,
                // 20] and [10, 30] share [10, 20].
                Bend n = new Bend(c, DIR[d], d % 2 == 0
                        ? new LayoutMeasure(Math.max(o.y0, c.y0), Math.min(o.y1, c.y1))
                        : new LayoutMeasure(Math.max(o.x0, c.x0), Math.min(o.x1, c.x1)));
                // Move cost is the Manhattan distance between the cell centres, plus bendCost on a
                // change of direction, plus the hook's penalty; e.g. from [0, 10]×[0, 10] to [10,
                // 30]×[0, 10] the centres are 15 apart in x, so 15 is added.
                double cost = b.cost
                        + Math.abs((c.x0 + c.x1 - o.x0 - o.x1) / 2) + Math.abs((c.y0 + c.y1 - o.y0 - o.y1) / 2)
                        + (b.getOwnerIndex() != null && b.getOwnerIndex() != DIR[d] ? bendCost : 0)
                        + penaltyFor(n);
                Bend[] slots = labels(best, c);
                // A new label is dropped when its slot holds one already expanded or no dearer;
                // ties keep the older label.
                if (slots[d] != null && (slots[d].flag || slots[d].cost <= cost)) {
                    continue;
                }
                n.connect(b);
                n.setCost(cost);
                slots[d] = n;
                n.seq = seq++;
                queue.add(n);
            }
        }
        // b is null only when the queue ran empty before reaching the goal cell.
        if (b == null) {
            return null;
        }
        List bends = new ArrayList();
        // Follows the previous links back to the start label, then reverses, so index 0 is the
        // start and the last entry lies in the goal cell.
        for (Bend x = b; x != null; x = x.previous) {
            bends.add(x);
        }
        Collections.reverse(bends);
        Route route = new Route(bends);
        // Route info is recorded on every successful search, in both passes.
        rc.putInfo(new EdgeRouteInfo(e, route, layouts(e, route, start, goal), reversed, start, goal));
        return route;
    }

    /** One layout per straight run of the route, at the index of each of its bends. */
    private static EdgeLayout[] layouts(Edge e, Route route, Point2D start, Point2D goal) {
        // Each run is a maximal stretch of consecutive labels entered in the same direction,
        // starting at index 1 because the start label has none; e.g. directions null, 0, 0, 1 give
        // runs 1–2 and 3–3.
        int size = route.size();
        EdgeLayout[] layouts = new EdgeLayout[size];
        for (int k = 1; k < size;) {
            Integer dir = route.get(k).getOwnerIndex();
            int j = k;
            while (j + 1 < size && route.get(j + 1).getOwnerIndex() == dir) {
                j++;
            }
            // An even direction moves along x, so the run is horizontal and its lane coordinate is
            // y.
            boolean horizontal = dir.intValue() % 2 == 0;
            LayoutMeasure measure;
            // The first and last runs are pinned to the start's or goal's coordinate with a
            // zero-width range, so the path meets the end point straight; a single run takes the
            // start's.
            if (k == 1 || j == size - 1) {
                double p = horizontal ? (k == 1 ? start : goal).getY() : (k == 1 ? start : goal).getX();
                measure = new LayoutMeasure(p, p);
            } else {
                // A middle run may lie anywhere in the intersection of its labels' crossings,
                // where one straight line passes through all of them.
                double min = Double.NEGATIVE_INFINITY;
                double max = Double.POSITIVE_INFINITY;
                for (int i = k; i <= j; i++) {
                    min = Math.max(min, route.get(i).getValue().min);
                    max = Math.min(max, route.get(i).getValue().max);
                }
                measure = new LayoutMeasure(min, max);
            }
            double lo = Double.POSITIVE_INFINITY;
            double hi = Double.NEGATIVE_INFINITY;
            // The segment spans the cell centres along the run, from the cell before its first
            // label to its last.
            for (int i = k - 1; i <= j; i++) {
                GraphNode cell = route.get(i).getOwner();
                double centre = horizontal ? (cell.x0 + cell.x1) / 2 : (cell.y0 + cell.y1) / 2;
                lo = Math.min(lo, centre);
                hi = Math.max(hi, centre);
            }
            EntryList segments = new EntryList();
            segments.add(new Segment(horizontal, new Bounds(lo, hi), measure));
            EdgeLayout layout = new EdgeLayout(e, measure, segments);
            // The first run also covers index 0, so the start label shares its layout; a route of
            // one label has no runs and all its entries stay null.
            for (int i = k == 1 ? 0 : k; i <= j; i++) {
                layouts[i] = layout;
            }
            k = j + 1;
        }
        return layouts;
    }

    /**
     * The start, a corner between each two runs, the goal projected onto the last run and, where that
     * differs, the goal itself, from source to target.
     */
    private static void writePath(LayoutGraph graph, EdgeRouteInfo info) {
        List points = new ArrayList();
        points.add(info.start);
        // Consecutive indices of a run share one segment, so a change of segment object marks a
        // turn, and a corner is added where the two lanes cross; e.g. a horizontal lane at y 40
        // then a vertical one at x 70 give (70, 40).
        Segment last = null;
        for (int i = 0; i < info.layouts.length; i++) {
            if (info.layouts[i] == null) {
                continue;
            }
            Segment s = (Segment) info.layouts[i].getSegments().head().getValue();
            if (last != null && s != last) {
                points.add(last.isHorizontal() ? new Point2D.Double(s.position, last.position)
                                               : new Point2D.Double(last.position, s.position));
            }
            last = s;
        }
        // The goal is first dropped onto the last lane, so the final leg leaves the lane at a
        // right angle; no extra point is added when the goal already lies on it.
        Point2D goal = info.goal;
        if (last != null) {
            Point2D onRun = last.isHorizontal() ? new Point2D.Double(goal.getX(), last.position)
                                                : new Point2D.Double(last.position, goal.getY());
            if (!onRun.equals(goal)) {
                points.add(onRun);
            }
        }
        points.add(goal);
        // A reversed search built the points from the target, so they are turned round to run from
        // source to target.
        if (info.reversed) {
            Collections.reverse(points);
        }
        // The graph's path list for the edge is emptied and refilled, which replaces any earlier
        // bends.
        List path = graph.getPath(info.edge);
        path.clear();
        path.addAll(points);
    }

    /**
     * The end point at one end of the edge: its absolute router point, else the node centre moved by
     * its port offset, else the node centre.
     */
    private static Point2D endPoint(RoutingContext rc, LayoutGraph graph, Edge e, boolean target) {
        Object p = valueOf(graph, target ? RouterKeys.TARGET_KEY : RouterKeys.SOURCE_KEY, e);
        if (p instanceof Point2D) {
            return (Point2D) p;
        }
        // Missing or non-Point2D port data counts as a zero offset; e.g. centre (15, 15) with
        // offset (5, 0) gives (20, 15).
        Rectangle2D box = rc.boxOf(target ? e.target() : e.source());
        Object o = valueOf(graph, target ? LayoutKeys.TARGET_PORT_KEY : LayoutKeys.SOURCE_PORT_KEY, e);
        Point2D offset = o instanceof Point2D ? (Point2D) o : new Point2D.Double();
        return new Point2D.Double(box.getCenterX() + offset.getX(), box.getCenterY() + offset.getY());
    }

    /**
     * Null when no provider is registered for the key.
     */
    private static Object valueOf(LayoutGraph graph, Object key, Edge e) {
        DataProvider p = graph.getDataProvider(key);
        return p == null ? null : p.get(e);
    }

    /**
     * Creates the four direction slots of a cell on first use.
     */
    private static Bend[] labels(HashMap best, GraphNode cell) {
        Bend[] slots = (Bend[]) best.get(cell);
        if (slots == null) {
            slots = new Bend[4];
            best.put(cell, slots);
        }
        return slots;
    }
}
