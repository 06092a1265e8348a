/*
 * Draws a circular magnifying lens over a graph view: the area within radius screen pixels of a
 * world-space center is repainted at scale times the view zoom, then outlined. Painting alternates
 * between re-registering the lens with the view and actually drawing. Rendering goes either
 * through a reusable offscreen buffer whose corners outside the circle are cleared, or directly
 * under an elliptical clip. Both paths detach the view's other drawables from the painter with
 * collectChildren before painting and give them back with flushQueue afterwards.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import app.geom.IntersectionResult;
import app.reflect.ObjectList;

class MagnifierView implements Drawable {

    /**
     * The top alpha byte is zero, so in the translucent buffer the cleared corners carry no
     * opacity.
     */
    private static final int WHITE_RGB = 16777215;
    private IntersectionResult center;

    /**
     * Lens radius in screen pixels; computeFrame divides it by the view zoom to get world units.
     */
    private int radius;

    /**
     * Magnification on top of the view zoom; at 1 paint draws only the outline.
     */
    private double scale;
    private GraphRenderer painter;
    /**
     * Kept between paints and recreated only when smaller than the current diameter.
     */
    private BufferedImage buffer;
    private boolean firstPass;
    /**
     * Holds drawables taken off the painter during one render; empty between paints.
     */
    ObjectList queue;
    private final MagnifierViewMode owner;

    MagnifierView(MagnifierViewMode owner_, GraphRenderer painter_) {
        owner = owner_;
        firstPass = true;
        queue = new ObjectList();
        scale = 2;
        radius = 100;
        center = IntersectionResult.DEFAULT;
        painter = painter_;
    }

    public void paint(Graphics2D g) {
        // A call with the flag set only removes and re-adds the lens on the view and returns; the
        // next call resets the flag and draws, so drawing happens on alternate paints.
        if (firstPass) {
            owner.view.removeDrawable(this);
            owner.view.addDrawable(this);

            firstPass = false;
            return;
        } else
            firstPass = true;

        final Graphics2D clone = (Graphics2D) g.create();

        final Rectangle2D bounds = computeFrame();

        final Ellipse2D.Double outline = new Ellipse2D.Double();
        outline.setFrame(bounds);
        // inverseZoom undoes the view zoom. At zoom 2 it is 0.5, so the 1.5 stroke below is 0.75 in
        // world units and 1.5 on screen.
        final double zoom = owner.view.getZoom();
        final double inverseZoom = 1 / zoom;
        if (scale != 1) {
            final Shape oldClip = clone.getClip();
            final AffineTransform oldAt = clone.getTransform();

            if (owner.view.getClientProperty("MagnifierViewMode.noDoubleBuffering") == null) {

                // create the magnified part of the graphic
                // we're using a BufferedImage to do the actual magnifying
                clone.translate(bounds.getX(), bounds.getY());
                // Size is the diameter in screen pixels, e.g. radius 100 gives 200 by 200 at any
                // zoom.
                final int w = 2 * radius;
                final int h = w;
                if (buffer == null || buffer.getWidth() < w || buffer.getHeight() < h)
                    buffer = createBuffer(clone, w, h);

                /*
                 *    1. render the magnified part of the graphic
                 *      into the BufferedImage
                 */

                final Graphics2D g2d = buffer.createGraphics();
                g2d.addRenderingHints(clone.getRenderingHints());
                g2d.setClip(0, 0, w, h);

                // grab the objects in the current view
        collectChildren();
        final ViewGraph graph = owner.getGraph();
                painter.setGraph(graph);
                painter.setSize(w, h);
                // Scale 2 at view zoom 1.5 renders the buffer at zoom 3.
                painter.setZoom(scale * zoom);
                painter.setCenter(center.x, center.y);
                painter.setGraphics(g2d);
                graph.paintWith(painter);
        flushQueue();

                // free resources
                g2d.dispose();

                /*
                 *   2. clear the non-relevant parts of the buffered image
                 */
                final int rr = radius * radius;
                // With radius 100, column 100 at row 0 lies exactly on the circle (distance 100,
                // not greater), so it counts as inside, the row jumps to 200 and the column ends;
                // column 0 clears rows 0 to 99, keeps row 100, then clears 101 to 199.
                for (int i = 0; i < w; i++) {
                    for (int j = 0; j < h; j++) {
                        final int dx = i - radius;
                        final int dy = j - radius;
                        if (dx * dx + dy * dy > rr) {
                            buffer.setRGB(i, j, WHITE_RGB); // hard coded white
                        } else {
                            // inside the circle: jump to the mirrored row
                            j = Math.max(j, h - j);
                        }
                    }
                }

                // draw it into the given graphics
                clone.scale(inverseZoom, inverseZoom);
                clone.drawImage(buffer, 0, 0, w, h, 0, 0, w, h, null);
            } else {
                /*
                 * direct rendering, without the buffered image
                 */

                // clip the viewarea to the round form of the radius
                clone.clip(outline);

                // we now can paint within the outer radius
                clone.translate(bounds.getX(), bounds.getY());
                drawDirect(clone);
            }

                // Restores transform and clip so the outline below is drawn in the view's own
                // coordinates rather than the translated or clipped ones.
                clone.setTransform(oldAt);
                clone.setClip(oldClip);
        }

        /*
         *   3. draw the frame around the graphic.
         */
        clone.setColor(Color.BLACK);
        clone.setStroke(new BasicStroke((float) (1.5 * inverseZoom)));
        clone.draw(outline);

        clone.dispose();
    }

    private void drawDirect(Graphics2D g2d) {
        // grab the objects in the current view
        collectChildren();
        final ViewGraph graph = owner.getGraph();
        painter.setGraph(graph);

        // Sizes are radius over view zoom, i.e. world units matching the frame; the second setSize
        // supersedes the first and adds 20 screen pixels' worth of height, e.g. 10 world units at
        // zoom 2.
        final double extraHeight = 20d / owner.view.getZoom();
        painter.setSize((int) (2 * radius / owner.view.getZoom()), (int) (2 * radius / owner.view.getZoom()));
        painter.setZoom(scale);

        painter.setCenter(center.x, center.y);

        painter.setSize((int) (2 * radius / owner.view.getZoom()), (int) (2 * radius / owner.view.getZoom() + extraHeight));
        painter.setGraphics(g2d);

        graph.paintWith(painter);

        flushQueue();
    }

    /**
     * Square around center with half-side radius over zoom: radius 100 at zoom 2 and center (300,
     * 400) gives (250, 350, 100, 100).
     */
    public Rectangle2D computeFrame() {
        Rectangle2D.Double result = new Rectangle2D.Double();
        double r = radius / owner.view.getZoom();
        result.setFrame(center.x - r, center.y - r, 2.0D * r, 2.0D * r);
        return result;
    }

    /**
     * Skips the magnifier itself so the lens never paints inside its own image; each call must be
     * followed by flushQueue after painting, or the painter keeps lacking those drawables.
     */
    public void collectChildren() {
        Iterator pds = owner.view.getDrawables().iterator();
        Drawable pd;
        while (pds.hasNext()) {
            if ((pd = (Drawable) pds.next()) == MagnifierViewMode.getMagnifier(owner))
            // skip myself
            continue;
            queue.push(pd);
            painter.removeDrawable(pd);
        }
    }

    public void flushQueue() {
        while (!queue.isEmpty()) {
            Drawable pd = (Drawable) queue.pop();
            painter.addDrawable(pd);
        }
    }

    /**
     * Rectangle's setFrame widens the double frame to the smallest enclosing integer rectangle.
     */
    public Rectangle getBounds() {
        final Rectangle result = new Rectangle();
        result.setFrame(computeFrame());
        return result;
    }

    public void setCenter(IntersectionResult center_) {
        center = center_;
    }

    public IntersectionResult getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius_) {
        radius = radius_;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale_) {
        scale = scale_;
    }

    /**
     * Prefers a device-matched image with alpha; without a device configuration it uses plain
     * ARGB.
     */
    private BufferedImage createBuffer(Graphics2D g2d, int w, int h) {
        GraphicsConfiguration gc = g2d.getDeviceConfiguration();

        if (gc != null)
            return gc.createCompatibleImage(w, h, Transparency.TRANSLUCENT);

        // if none is available, create a plain image
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }

}
