package app.layout.polyline;

import java.util.List;

/**
 * One cell of the routing grid, with the nodes whose box covers its centre.
 */
class GraphNode {
    final double x0;
    final double y0;
    final double x1;
    final double y1;
    final int col;
    final int row;
    final List nodes;

    GraphNode(double x0, double y0, double x1, double y1, int col, int row, List nodes) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.col = col;
        this.row = row;
        this.nodes = nodes;
    }

    Object getAttribute(Object key) {
        return key == RouterAttributes.INCOMING_KEY || key == RouterAttributes.OUTGOING_KEY ? nodes : null;
    }
}
