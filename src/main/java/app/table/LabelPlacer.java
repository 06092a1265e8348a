/*
 * Places labels: a model label is laid out by the default label model, then its offset is pinned
 * to the owner's coordinates on one or both axes depending on its model number. Hit testing
 * delegates to the label's box.
 */
package app.table;

import java.awt.font.FontRenderContext;

final class LabelPlacer implements LabelStrategy {

    /**
     * {@inheritDoc}
     */
    public void adjust(Label label, FontRenderContext frc) {
        if (label instanceof ModelLabel) {
            ModelLabel modelLabel = (ModelLabel) label;
            // default
            modelLabel.autoFit = false;
            LabelModels.DEFAULT.place(label, frc, modelLabel.model);
            // Offsets are read after place, so an axis a case does not override keeps what place
            // left there; models other than 1 to 3, or a missing owner, keep both.
            double x = modelLabel.offsetX, y = modelLabel.offsetY;
            switch (modelLabel.model) {
                case 1:
                    LabelOwner lb1 = modelLabel.getOwner();
                    if (lb1 == null)
                        break;
                    x = lb1.getX();
                    break;

                case 2:
                    LabelOwner lb2 = modelLabel.getOwner();
                    if (lb2 == null)
                        break;
                    y = lb2.getY();
                    break;

                case 3:
                    LabelOwner lb3 = modelLabel.getOwner();
                    if (lb3 == null)
                        break;
                    x = lb3.getX();
                    y = lb3.getY();
                    break;
            }
            // Example: model 2 with owner at y 40 and placed offset (5, 12) ends as (5, 40).
            modelLabel.setOffset(x, y);

        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean contains(Label label, double x, double y) {
        return label.getBox().contains(x, y, true);
    }
}
