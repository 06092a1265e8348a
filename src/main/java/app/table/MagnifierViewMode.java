package app.table;

import app.geom.IntersectionResult;

/**
 * Shows a magnifying lens on a canvas.
 */
public class MagnifierViewMode {
    final GraphCanvas view;
    private final MagnifierView magnifier;

    public MagnifierViewMode(GraphCanvas view) {
        this.view = view;
        magnifier = new MagnifierView(this, new GraphRenderer());
        view.addDrawable(magnifier);
    }

    ViewGraph getGraph() {
        return view.getGraph();
    }

    static MagnifierView getMagnifier(MagnifierViewMode m) {
        return m.magnifier;
    }

    /**
     * Centres the lens on a point in world coordinates.
     */
    public void moveTo(double x, double y) {
        magnifier.setCenter(new IntersectionResult(x, y));
        view.repaint();
    }
}
