package app.table;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import app.reflect.Graph;
import app.reflect.Node;
import app.reflect.NodeCursor;

/**
 * A graph whose nodes each have a realizer, created on first use.
 */
public class ViewGraph extends Graph {
    private final Map realizers = new HashMap();
    private NodeDefaults nodeDefaults;
    private EdgeDefaults edgeDefaults;
    private GraphOwner owner;

    public ViewGraph() {
    }

    public void setNodeDefaults(NodeDefaults d) {
        nodeDefaults = d;
    }

    public void setEdgeDefaults(EdgeDefaults d) {
        edgeDefaults = d;
    }

    public Realizer getRealizer(Node n) {
        Realizer r = (Realizer) realizers.get(n);
        if (r == null) {
            r = new Realizer();
            realizers.put(n, r);
        }
        return r;
    }

    /**
     * The smallest integer rectangle enclosing all node frames, or an empty one without nodes.
     */
    public Rectangle getBoundingBox() {
        Rectangle2D box = null;
        for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
            Realizer r = getRealizer(nc.node());
            Rectangle2D frame = new Rectangle2D.Double(r.x, r.y, r.width, r.height);
            if (box == null)
                box = frame;
            else
                box.add(frame);
        }
        return box == null ? new Rectangle() : box.getBounds();
    }

    /**
     * Returns the topmost node whose frame, border included, holds the point, or null.
     */
    public Node findNode(double x, double y) {
        Node found = null;
        for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
            Realizer r = getRealizer(nc.node());
            if (r.x <= x && x <= r.x + r.width && r.y <= y && y <= r.y + r.height)
                found = nc.node();
        }
        return found;
    }

    public GraphOwner getOwner() {
        return owner;
    }

    public void setOwner(GraphOwner o) {
        owner = o;
    }

    public void paintWith(GraphRenderer painter) {
        painter.setGraph(this);
        painter.paint();
    }
}
