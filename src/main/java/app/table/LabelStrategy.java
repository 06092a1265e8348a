package app.table;

import java.awt.font.FontRenderContext;

/**
 * Places labels and tests points against them.
 */
public interface LabelStrategy {
    void adjust(Label label, FontRenderContext frc);

    boolean contains(Label label, double x, double y);
}
