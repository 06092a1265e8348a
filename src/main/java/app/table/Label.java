/*
 * Keeps a text, an offset and a size. adjust and contains are handed to one strategy shared by
 * every label.
 */
package app.table;

import java.awt.font.FontRenderContext;

import app.geom.Box;

/**
 * A text with a box, whose top-left corner is its offset.
 */
public class Label {
    private static final LabelStrategy STRATEGY = new LabelPlacer();

    final String text;
    double offsetX, offsetY, width, height;

    public Label(String text) {
        this.text = text;
    }

    public Box getBox() {
        // Width and height stay 0 until something sets them. With offset (2, 3) and size 10 by 4,
        // the box is given (2, 3) and (12, 7).
        return new Box(offsetX, offsetY, offsetX + width, offsetY + height);
    }

    public void setOffset(double x, double y) {
        offsetX = x;
        offsetY = y;
    }

    public void adjust(FontRenderContext frc) {
        STRATEGY.adjust(this, frc);
    }

    public boolean contains(double x, double y) {
        return STRATEGY.contains(this, x, y);
    }
}
