package app.table;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Sizes labels to their text in the Dialog 12 font.
 */
public class LabelModels {
    public static final LabelModels DEFAULT = new LabelModels();

    private static final Font FONT = new Font("Dialog", Font.PLAIN, 12);

    /**
     * Sets the label's size and leaves its offset alone, whatever the model.
     */
    public void place(Label label, FontRenderContext frc, int model) {
        Rectangle2D bounds = FONT.getStringBounds(label.text, frc);
        label.width = bounds.getWidth();
        label.height = bounds.getHeight();
    }
}
