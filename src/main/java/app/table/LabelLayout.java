/*
 * Puts every label point at the edge's source x, spaced evenly between the span's two values.
 * setLabels must be called before place.
 */
package app.table;

import app.geom.IntersectionResult;
import app.geom.Point;
import app.reflect.Cursor;
import app.reflect.ObjectList;

/**
 * Spreads label points evenly over a span beside an edge's source point.
 */
class LabelLayout {
    private ObjectList labels;

    void setLabels(ObjectList labels) {
        this.labels = labels;
    }

    void place(IntersectionResult span, EdgeView edge) {
        // The labels are counted first because the spacing depends on their number.
        int n = 0;
        for (Cursor c = labels.cursor(); c.ok(); c.next()) {
            n++;
        }
        double x = edge.getSourcePoint().getPosition().getX();
        int i = 0;
        // Label i gets a + (b - a) * (i + 1) / (n + 1), where a is span.getX() and b is
        // span.getY(). With a 0, b 30 and two labels, they land at 10 and 20, never on the ends.
        for (Cursor c = labels.cursor(); c.ok(); c.next(), i++) {
            ((Point) c.current()).setPosition(new IntersectionResult(x,
                    span.getX() + (span.getY() - span.getX()) * (i + 1) / (n + 1)));
        }
    }

    void clear() {
        labels = null;
    }
}
