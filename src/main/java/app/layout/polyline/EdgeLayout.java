/*
 * Holds an edge together with the interval a straight run of its route may take and the entry list
 * of its segments; MergeSegment reads the head of that list as the run's segment.
 */
package app.layout.polyline;

import app.reflect.Edge;
import app.reflect.EntryList;

/**
 * The layout of one straight run of a route.
 */
class EdgeLayout {
    private final Edge edge;
    private final LayoutMeasure measure;
    private final EntryList segments;

    EdgeLayout(Edge edge, LayoutMeasure measure, EntryList segments) {
        this.edge = edge;
        this.measure = measure;
        this.segments = segments;
    }

    LayoutMeasure getMeasure() {
        return measure;
    }

    EntryList getSegments() {
        return segments;
    }

    Edge getEdge() {
        return edge;
    }
}
