package app.table;

import app.geom.Point;
import app.reflect.Edge;

/**
 * An edge as the layout sees it: its source point and the state its route ends in.
 */
public class EdgeView {
    private final Edge edge;
    private final Point sourcePoint;
    private Object state;

    public EdgeView(Edge edge, Point sourcePoint) {
        this.edge = edge;
        this.sourcePoint = sourcePoint;
    }

    Point getSourcePoint() {
        return sourcePoint;
    }

    public Object getState() {
        return state;
    }

    void setState(Object state) {
        this.state = state;
    }

    Edge getEdge() {
        return edge;
    }

    EdgeRealizer getRealizer() {
        return ((RealizerGraph) edge.getGraph()).getRealizer(edge);
    }

    Side getStartSide() {
        return getRealizer().getSourceSide();
    }
}
