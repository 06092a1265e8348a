/*
 * Carries one edge's drawing and routing settings on top of its label list. Every field is set
 * once in the constructor and is read only through getters visible within the package.
 */
package app.table;

import app.geom.Point;
import app.reflect.ObjectList;

/**
 * How an edge is drawn and routed: its labels, route type, target port, row count and sides.
 */
public class EdgeRealizer extends LabelHost {
    private final int type;
    private final Point targetPort;
    private final int maxIndex;
    private final Side sourceSide;
    private final Side targetSide;

    public EdgeRealizer(ObjectList labels, int type, Point targetPort, int maxIndex, Side sourceSide,
            Side targetSide) {
        // The label list goes to LabelHost, which counts an edge as having no labels when this
        // list is null or empty.
        super(labels);
        this.type = type;
        this.targetPort = targetPort;
        this.maxIndex = maxIndex;
        this.sourceSide = sourceSide;
        this.targetSide = targetSide;
    }

    int getType() {
        return type;
    }

    Point getTargetPort() {
        return targetPort;
    }

    int getMaxIndex() {
        return maxIndex;
    }

    Side getSourceSide() {
        return sourceSide;
    }

    Side getTargetSide() {
        return targetSide;
    }
}
