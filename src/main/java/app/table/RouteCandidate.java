package app.table;

import app.geom.IntersectionResult;

/**
 * A possible route end: the state and position it reaches, in its corridor.
 */
class RouteCandidate {
    private final NodeState state;
    private final IntersectionResult position;
    private final Corridor corridor;

    RouteCandidate(NodeState state, IntersectionResult position, Corridor corridor) {
        this.state = state;
        this.position = position;
        this.corridor = corridor;
    }

    NodeState getState() {
        return state;
    }

    IntersectionResult getPosition() {
        return position;
    }
}
