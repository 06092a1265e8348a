package app.layout.polyline;

/**
 * The extent of a segment along its own axis.
 */
class Bounds {
    private final double min;
    private final double max;

    Bounds(double min, double max) {
        this.min = min;
        this.max = max;
    }

    double getMin() {
        return min;
    }

    double getMax() {
        return max;
    }
}
