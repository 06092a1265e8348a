/*
 * Paints a view graph's node realizers, then its own drawables, into a w by h area. The graph,
 * graphics, size, zoom and centre must all be set before paint is called.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import app.reflect.NodeCursor;

/**
 * Paints a graph and its own drawables into a w x h area, with the centre in the middle of it.
 */
public class GraphRenderer {
    private final List drawables = new ArrayList();
    private ViewGraph graph;
    private Graphics2D graphics;
    private int width, height;
    private double zoom = 1, centerX, centerY;

    public GraphRenderer() {
    }

    public void setGraph(ViewGraph g) {
        graph = g;
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public void setZoom(double z) {
        zoom = z;
    }

    public void setCenter(double x, double y) {
        centerX = x;
        centerY = y;
    }

    public void setGraphics(Graphics2D g) {
        graphics = g;
    }

    public void addDrawable(Drawable d) {
        drawables.add(d);
    }

    public void removeDrawable(Drawable d) {
        drawables.remove(d);
    }

    void paint() {
        // A copy of the graphics is used, so the white fill and the transforms stay off the
        // caller's context.
        Graphics2D g = (Graphics2D) graphics.create();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        // These three transforms put world point (centerX, centerY) at the middle of the area: a
        // point p lands at (p - center) * zoom + size / 2. With width 200, zoom 2 and centerX 10,
        // world x 15 lands at 110.
        g.translate(width / 2.0, height / 2.0);
        g.scale(zoom, zoom);
        g.translate(-centerX, -centerY);
        // Nodes are painted before the drawables, so the drawables appear on top.
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
            graph.getRealizer(nc.node()).paint(g);
        Object[] snapshot = drawables.toArray();
        for (int i = 0; i < snapshot.length; i++)
            ((Drawable) snapshot[i]).paint(g);
        g.dispose();
    }
}
