package app.layout.polyline;

/**
 * Identifies segments that share one lane.
 */
class SegmentGroup {
}
