/*
 * Holds a node's frame and paints it as an orange fill with a black outline, while paintSloppy
 * draws the fill alone. As a LabelOwner, its x and y are the frame's corner.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws a node as its frame in world coordinates.
 */
public class Realizer implements LabelOwner {
    double x, y, width, height;

    public Realizer() {
    }

    public void setFrame(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void paint(Graphics2D g) {
        // The fill is drawn first, so the outline sits on top of it.
        paintSloppy(g);
        g.setColor(Color.BLACK);
        g.draw(new Rectangle2D.Double(x, y, width, height));
    }

    /**
     * Fills the frame without an outline.
     */
    public void paintSloppy(Graphics2D g) {
        g.setColor(Color.ORANGE);
        g.fill(new Rectangle2D.Double(x, y, width, height));
    }
}
