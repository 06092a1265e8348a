package app.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.geom.Box;
import app.geom.IntersectionResult;
import app.geom.Point;
import app.reflect.Edge;
import app.reflect.ObjectList;
import org.junit.Test;

public class RoutingGridTest {
    private final RoutingGrid grid = new RoutingGrid(10);
    private Point label1;
    private Point label2;
    private EdgeView view;

    private LayoutContext context(int type, double portX, double portY, boolean active) {
        RealizerGraph g = new RealizerGraph();
        Edge e = g.createEdge(g.createNode(), g.createNode());
        ObjectList labels = new ObjectList();
        labels.add(label1 = new Point(IntersectionResult.DEFAULT, null));
        labels.add(label2 = new Point(IntersectionResult.DEFAULT, null));
        Point port = new Point(new IntersectionResult(portX, portY), null);
        g.setRealizer(e, new EdgeRealizer(labels, type, port, 4, null, null));
        view = new EdgeView(e, new Point(new IntersectionResult(5, 5), null));
        return new LayoutContext(view, 0, 30, active);
    }

    private static void assertAt(IntersectionResult p, double x, double y) {
        assertEquals(x, p.getX(), 1e-9);
        assertEquals(y, p.getY(), 1e-9);
    }

    private void assertCell(int row, int column) {
        NodeState s = (NodeState) view.getState();
        assertEquals(row, s.getParentIndex());
        assertEquals(column, s.getLevel());
        Box b = s.getBounds();
        assertAt(b.getLowerLeft(), column * 10, row * 10);
        assertAt(b.getUpperRight(), column * 10 + 10, row * 10 + 10);
    }

    @Test
    public void straightRouteEndsInThePortCell() {
        grid.layout(context(1, 12, 25, true));
        assertAt(label1.getPosition(), 5, 10);
        assertAt(label2.getPosition(), 5, 20);
        assertCell(2, 1);
        assertAt(view.getSourcePoint().getPosition(), 5, 5);
    }

    @Test
    public void searchedRouteMovesToTheNearestHitOnTheSameLine() {
        grid.layout(context(0, 22, 5, true));
        assertCell(0, 1);
    }

    @Test
    public void inactiveEdgeKeepsItsStartState() {
        grid.layout(context(1, 12, 25, false));
        assertAt(label1.getPosition(), 5, 10);
        assertAt(label2.getPosition(), 5, 20);
        assertCell(0, 0);

        LayoutContext bare = context(1, 12, 25, false);
        view.getRealizer().labels.clear();
        new RoutingGrid(10).layout(bare);
        assertCell(0, 0);
    }

    @Test
    public void layoutWorksAgainAfterReset() {
        LayoutContext ctx = context(1, 12, 25, true);
        grid.layout(ctx);
        grid.reset(ctx);
        grid.layout(ctx);
        assertCell(2, 1);
    }

    @Test(expected = NullPointerException.class)
    public void disposedGridCannotLayOut() {
        LayoutContext ctx = context(1, 12, 25, true);
        grid.dispose();
        grid.layout(ctx);
    }

    @Test
    public void checkedMistakes() {
        LayoutContext ctx = context(1, 12, 25, true);
        view.setState("x");
        grid.layout(ctx);
        assertCell(2, 1);

        grid.layout(context(0, 50, 5, true));
        assertSame(grid.getDefaultState(), view.getState());
    }
}
