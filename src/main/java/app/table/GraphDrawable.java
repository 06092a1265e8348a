package app.table;

import java.awt.Graphics2D;

/**
 * A drawable that also has a cheap, low-detail paint.
 */
public interface GraphDrawable extends Drawable {
    void paintFast(Graphics2D g);
}
