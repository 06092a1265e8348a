package app.layout.polyline;

/**
 * An orthogonal segment of a route: the range its position may take, its extent along its axis
 * and the lane group it shares.
 */
class Segment {
    private final boolean horizontal;
    private final Bounds bounds;
    final LayoutMeasure range;
    SegmentGroup group;
    double position;

    Segment(boolean horizontal, Bounds bounds, LayoutMeasure range) {
        this.horizontal = horizontal;
        this.bounds = bounds;
        this.range = range;
        position = (range.min + range.max) / 2;
    }

    boolean isHorizontal() {
        return horizontal;
    }

    Bounds getBounds() {
        return bounds;
    }

    SegmentGroup getGroup() {
        return group;
    }
}
