/*
 * Paints a list of drawables, starting with its own graph, scaled by the zoom. Changing the zoom
 * or adding or removing a drawable asks for a repaint.
 */
package app.table;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import app.reflect.Node;

/**
 * A view that paints its graph and other drawables at its zoom. Below zoom 0.5 graph
 * drawables use their fast paint.
 */
public class GraphCanvas extends JComponent {
    private final PanelView graph = new PanelView();
    private final List drawables = new ArrayList();
    private double zoom = 1;

    public GraphCanvas() {
        // The graph is the first drawable, so it is painted under anything added later.
        drawables.add(graph);
    }

    public ViewGraph getGraph() {
        return graph;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double z) {
        zoom = z;
        repaint();
    }

    public Collection getDrawables() {
        return drawables;
    }

    public void addDrawable(Drawable d) {
        drawables.add(d);
        repaint();
    }

    public void removeDrawable(Drawable d) {
        drawables.remove(d);
        repaint();
    }

    public Node getNodeAt(double x, double y) {
        // Screen coordinates are divided by the zoom to get world coordinates: at zoom 2, the
        // point (100, 40) looks up (50, 20).
        return graph.locate(new Point2D.Double(x / zoom, y / zoom));
    }

    public Dimension getPreferredSize() {
        // The box starts as a zero-size rectangle at the origin, so the size runs from (0, 0) to
        // the largest far corner of any drawable, times the zoom and rounded up. A bound reaching
        // 101 at zoom 1.5 gives 152.
        Rectangle box = new Rectangle();
        for (int i = 0; i < drawables.size(); i++)
            box.add(((Drawable) drawables.get(i)).getBounds());
        return new Dimension((int) Math.ceil(box.getMaxX() * zoom), (int) Math.ceil(box.getMaxY() * zoom));
    }

    protected void paintComponent(Graphics g) {
        // A copy of the graphics takes the scale, so the transform does not leak back to the
        // caller. The copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.scale(zoom, zoom);
        // The loop walks a snapshot, so a drawable added or removed while painting does not
        // disturb it.
        Object[] snapshot = drawables.toArray();
        for (int i = 0; i < snapshot.length; i++) {
            // Below zoom 0.5 (for example 0.25), graph drawables use paintFast. At 0.5 and above,
            // every drawable uses paint.
            if (zoom < 0.5 && snapshot[i] instanceof GraphDrawable)
                ((GraphDrawable) snapshot[i]).paintFast(g2);
            else
                ((Drawable) snapshot[i]).paint(g2);
        }
        g2.dispose();
    }
}
