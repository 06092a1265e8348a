/*
 * Tests a polyline stage controller on small graphs whose node boxes are 30 by 30 by default. Each
 * test builds nodes through helpers that also store their geometry, then supplies providers as
 * edge maps and compares the resulting point lists exactly. Together they cover plain routing
 * around boxes, mode 2 with a marking key, source and target groups, port offsets, explicit end
 * points, edges that cannot be routed, and whether providers are put back after a run.
 */
package app.layout.polyline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.layout.LayoutKeys;
import app.layout.RouterKeys;
import app.reflect.Edge;
import app.reflect.EdgeMap;
import app.reflect.Node;
import layout.core.ConditionalStage;
import layout.core.LayoutGraph;
import layout.core.NodeGeometry;

public class StageControllerTest {
    /**
     * This is the key under which descriptors are stored for the run; the last test checks that
     * the same map is still there afterwards.
     */
    private static final String DESCRIPTORS = "y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY";

    private final LayoutGraph graph = new LayoutGraph();

    private Node node(double x, double y) {
        // With the default 30 by 30 box, a node at (x,y) has its center at (x+15, y+15).
        return node(x, y, 30, 30);
    }

    private Node node(double x, double y, double width, double height) {
        Node v = graph.createNode();
        graph.setNodeGeometry(v, new NodeGeometry(x, y, width, height));
        return v;
    }

    private static List path(double... xy) {
        List points = new ArrayList();
        // Coordinates are read as x,y pairs, so an odd count throws an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < xy.length; i += 2) {
            points.add(new Point2D.Double(xy[i], xy[i + 1]));
        }
        return points;
    }

    private static EdgeMap map(Object value, Edge... edges) {
        EdgeMap map = new EdgeMap();
        for (Edge e : edges) {
            // Every edge given gets the same value.
            map.set(e, value);
        }
        return map;
    }

    private void layout() {
        new StageController().doLayout(graph);
    }

    /** a(0,0), b(100,100), c(0,100): a->b. */
    private Edge[] j1Graph() {
        Node a = node(0, 0);
        Node b = node(100, 100);
        Node c = node(0, 100);
        // c->b is returned second; tests seed it with a path to check whether that path is kept.
        return new Edge[] {graph.createEdge(a, b), graph.createEdge(c, b)};
    }

    /** a(0,0), b(100,0), c(100,100): a->b, a->c. */
    private Edge[] sourceFan() {
        Node a = node(0, 0);
        Node b = node(100, 0);
        Node c = node(100, 100);
        return new Edge[] {graph.createEdge(a, b), graph.createEdge(a, c)};
    }

    @Test
    public void routesAroundNodeBoxes() {
        Node a = node(0, 0);
        Node b = node(100, 100);
        node(0, 100);
        Edge ab = graph.createEdge(a, b);
        layout();
        // Going down first would cross c's box at (0,100), so the route goes right and then down:
        // (15,15), (115,15), (115,115).
        assertEquals(path(15, 15, 115, 15, 115, 115), graph.getPath(ab));
    }

    @Test
    public void modeTwoRoutesOnlyMarkedEdges() {
        Edge[] e = j1Graph();
        graph.getPath(e[1]).addAll(path(15, 115, 115, 115));
        StageController stage = new StageController();
        stage.setKey("marked");
        // In mode 2 with key "marked", only e[0] is mapped to TRUE; the test expects e[1] to keep
        // its seeded path.
        stage.setMode((byte) 2);
        graph.setDataProvider("marked", map(Boolean.TRUE, e[0]));
        stage.doLayout(graph);
        assertEquals(path(15, 15, 115, 15, 115, 115), graph.getPath(e[0]));
        assertEquals(path(15, 115, 115, 115), graph.getPath(e[1]));
    }

    @Test
    public void conditionalStageRoutesTheNewLayoutSandboxed() {
        Edge[] e = j1Graph();
        graph.getPath(e[1]).addAll(path(15, 115, 115, 115));
        ConditionalStage stage = new ConditionalStage();
        stage.setSandboxed(true);
        // The last argument marks e[0] alone. Because the stage is sandboxed, no provider may
        // remain under its key afterwards.
        stage.run(graph, null, map(Boolean.TRUE, e[0]));
        assertEquals(path(15, 15, 115, 15, 115, 115), graph.getPath(e[0]));
        assertEquals(path(15, 115, 115, 115), graph.getPath(e[1]));
        assertNull(graph.getDataProvider(stage.takeKey()));
    }

    @Test
    public void sourceGroupLeavesAlongOneLane() {
        Edge[] e = sourceFan();
        // Both edges leave a in group X, so they share the lane at y=15 out to x=65, midway
        // between 15 and 115, where e[1] turns down towards c.
        graph.setDataProvider(LayoutKeys.SOURCE_GROUP_KEY, map("X", e));
        layout();
        assertEquals(path(15, 15, 115, 15), graph.getPath(e[0]));
        assertEquals(path(15, 15, 65, 15, 65, 115, 115, 115), graph.getPath(e[1]));
    }

    @Test
    public void targetGroupMeetsBeforeTheTarget() {
        Node a = node(0, 0);
        Node b = node(100, 0);
        Node c = node(0, 100);
        Edge ab = graph.createEdge(a, b);
        Edge cb = graph.createEdge(c, b);
        graph.setDataProvider(LayoutKeys.TARGET_GROUP_KEY, map("Y", ab, cb));
        layout();
        assertEquals(path(15, 15, 115, 15), graph.getPath(ab));
        // cb runs from c's center to x=65, turns up to y=15, and follows ab's line into b's
        // center.
        assertEquals(path(15, 115, 65, 115, 65, 15, 115, 15), graph.getPath(cb));
    }

    @Test
    public void unmarkedEdgeInATargetGroupKeepsItsEndPoints() {
        Node p = node(0, 0, 20, 40);
        Node q = node(100, 0, 20, 40);
        Node r = node(100, 80, 20, 40);
        Edge rp = graph.createEdge(r, p);
        Edge qp = graph.createEdge(q, p);
        // qp's seeded path runs between q's left side at x=100 and p's right side at x=20. qp is
        // unmarked, so although it shares group Y with rp, its path must stay unchanged.
        graph.getPath(qp).addAll(path(100, 10, 20, 10));
        graph.setDataProvider(LayoutKeys.TARGET_GROUP_KEY, map("Y", rp, qp));
        graph.setDataProvider("marked", map(Boolean.TRUE, rp));
        StageController stage = new StageController();
        stage.setKey("marked");
        stage.setMode((byte) 2);
        stage.doLayout(graph);
        assertEquals(path(100, 10, 20, 10), graph.getPath(qp));
    }

    @Test
    public void straightRouteEndsAtAGoalOffItsLine() {
        Node m = node(0, 0, 40, 40);
        Node n = node(120, 0, 40, 40);
        Edge nm = graph.createEdge(n, m);
        graph.setDataProvider(RouterKeys.SOURCE_KEY, map(new Point2D.Double(120, 30), nm));
        graph.setDataProvider(RouterKeys.TARGET_KEY, map(new Point2D.Double(40, 10), nm));
        layout();
        // The explicit source (120,30) on n's left side and target (40,10) on m's right side are
        // not on one horizontal line, so the route runs left at y=30 and then bends up to the
        // target.
        assertEquals(path(120, 30, 40, 30, 40, 10), graph.getPath(nm));
    }

    @Test
    public void sourcePortOffsetMovesTheStart() {
        Edge[] e = j1Graph();
        graph.setDataProvider(LayoutKeys.SOURCE_PORT_KEY, map(new Point2D.Double(0, 10), e[0]));
        layout();
        // The offset (0,10) moves the start from a's center (15,15) to (15,25), and the whole
        // first leg shifts down with it.
        assertEquals(path(15, 25, 115, 25, 115, 115), graph.getPath(e[0]));
    }

    @Test
    public void groupedEdgeWithBothEndsInOneCellKeepsItsEnds() {
        Edge[] e = sourceFan();
        graph.setDataProvider(LayoutKeys.SOURCE_GROUP_KEY, map("X", e));
        graph.setDataProvider(RouterKeys.SOURCE_KEY, map(new Point2D.Double(-10, -10), e[0]));
        // Both explicit ends lie in the same cell, so the test expects exactly these two points
        // even though the edge belongs to group X.
        graph.setDataProvider(RouterKeys.TARGET_KEY, map(new Point2D.Double(-5, -10), e[0]));
        layout();
        assertEquals(path(-10, -10, -5, -10), graph.getPath(e[0]));
    }

    @Test
    public void valuesThatFormNoGroupAreRoutedPlainly() {
        Edge[] e = sourceFan();
        graph.setDataProvider(LayoutKeys.SOURCE_GROUP_KEY, map("X", e[1]));
        layout();
        // Only e[1] carries X, and a single edge forms no group, so it is routed plainly: down
        // from a to y=115, then right to c's center.
        assertEquals(path(15, 15, 15, 115, 115, 115), graph.getPath(e[1]));

        // These are two distinct String instances with equal values; the same plain route below
        // shows that they do not form a group either.
        EdgeMap equalValues = map(new String("X"), e[0]);
        equalValues.set(e[1], new String("X"));
        graph.setDataProvider(LayoutKeys.SOURCE_GROUP_KEY, equalValues);
        layout();
        assertEquals(path(15, 15, 15, 115, 115, 115), graph.getPath(e[1]));
    }

    @Test
    public void unroutableEdgesKeepTheirPaths() {
        Edge[] e = j1Graph();
        // This self-loop is seeded with a path that the test expects to stay as it is.
        Edge loop = graph.createEdge(e[0].source(), e[0].source());
        graph.getPath(loop).addAll(path(15, 15, 15, 15));
        graph.getPath(e[0]).addAll(path(1, 2, 3, 4));
        StageController stage = new StageController();
        // In mode 2 with no key set, the test expects e[0]'s seeded path (1,2)-(3,4) to remain.
        stage.setMode((byte) 2);
        stage.doLayout(graph);
        assertEquals(path(1, 2, 3, 4), graph.getPath(e[0]));
        new StageController().doLayout(graph);
        assertEquals(path(15, 15, 15, 15), graph.getPath(loop));
    }

    @Test
    public void groupedRunPutsEveryProviderBack() {
        Edge[] e = sourceFan();
        EdgeMap groups = map("X", e);
        EdgeMap descriptors = map(new EdgeLayoutDescriptor(), e);
        graph.setDataProvider(LayoutKeys.SOURCE_GROUP_KEY, groups);
        graph.setDataProvider(DESCRIPTORS, descriptors);
        layout();
        assertEquals(path(15, 15, 65, 15, 65, 115, 115, 115), graph.getPath(e[1]));
        assertSame(groups, graph.getDataProvider(LayoutKeys.SOURCE_GROUP_KEY));
        assertSame(descriptors, graph.getDataProvider(DESCRIPTORS));
        // The group keys, the port key and the controller's own group key must all be absent after
        // the run.
        for (Object key : Arrays.asList(LayoutKeys.TARGET_GROUP_KEY, LayoutKeys.SOURCE_PORT_KEY, StageController.GROUP_KEY)) {
            assertNull(graph.getDataProvider(key));
        }
    }
}
