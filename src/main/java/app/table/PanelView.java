/*
 * A view graph that serves as a drawable by painting each node's realizer, in full or sloppily,
 * reports its bounding box as its bounds and finds the node under a point. The constructor
 * installs fresh node and edge defaults.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import app.reflect.NodeCursor;
import app.reflect.Node;

final class PanelView extends ViewGraph implements GraphDrawable {

    PanelView() {
        setNodeDefaults(new NodeDefaults());
        setEdgeDefaults(new EdgeDefaults());
    }

    public void paint(Graphics2D g) {
        NodeCursor cursor = nodes();
        while (cursor.hasCurrent()) {
            getRealizer(cursor.current()).paint(g);
            cursor.next();
        }
    }

    public void paintFast(Graphics2D g) {
        NodeCursor cursor = nodes();
        while (cursor.hasCurrent()) {
            getRealizer(cursor.current()).paintSloppy(g);
            cursor.next();
        }
    }

    public java.awt.Rectangle getBounds() {
        return getBoundingBox();
    }

    Node locate(Point2D p) {
        return findNode(p.getX(), p.getY());
    }

}
