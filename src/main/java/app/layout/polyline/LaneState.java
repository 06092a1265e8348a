package app.layout.polyline;

/**
 * One lane of a bend router: its first segment, the group its segments share and how many
 * segments use it.
 */
class LaneState {
    final Segment segment;
    final int index;
    SegmentGroup lane;
    int count;
    double position;

    LaneState(Segment s, int index) {
        segment = s;
        this.index = index;
        lane = s.getGroup();
        count = 1;
    }
}
