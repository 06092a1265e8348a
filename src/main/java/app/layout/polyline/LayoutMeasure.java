/*
 * Closed interval; contains holds only for a non-null interval lying wholly inside, ends included,
 * so [0,10] contains [2,10] but not [2,11].
 */
package app.layout.polyline;

/**
 * A closed interval of positions.
 */
class LayoutMeasure {
    final double min;
    final double max;

    LayoutMeasure(double min, double max) {
        this.min = min;
        this.max = max;
    }

    boolean contains(LayoutMeasure o) {
        return o != null && min <= o.min && o.max <= max;
    }
}
