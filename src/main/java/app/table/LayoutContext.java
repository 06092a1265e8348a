package app.table;

/**
 * The item to lay out, with the span of its layout and whether it is active.
 */
public class LayoutContext {
    private final Object item;
    private final double sourceY;
    private final double targetY;
    private final boolean active;

    public LayoutContext(Object item, double sourceY, double targetY, boolean active) {
        this.item = item;
        this.sourceY = sourceY;
        this.targetY = targetY;
        this.active = active;
    }

    Object getItem() {
        return item;
    }

    double getSourceY() {
        return sourceY;
    }

    double getTargetY() {
        return targetY;
    }

    boolean isActive() {
        return active;
    }

    LabelHost getLabelHost() {
        return ((EdgeView) item).getRealizer();
    }
}
