package app.layout.polyline;

import java.util.ArrayList;
import java.util.List;

import app.reflect.Edge;
import app.reflect.Node;

/**
 * The edges at one node that carry the identical group value, with the bends they share and their
 * bend cost.
 */
class EdgeGroup {
    final Node node;
    final Object value;
    final boolean target;
    boolean done;
    double cost;
    private final List edges = new ArrayList();
    private final List bends = new ArrayList();

    EdgeGroup(Node node, Object value, boolean target) {
        this.node = node;
        this.value = value;
        this.target = target;
    }

    public boolean equals(Object o) {
        if (!(o instanceof EdgeGroup)) {
            return false;
        }
        EdgeGroup g = (EdgeGroup) o;
        return node == g.node && value == g.value && target == g.target;
    }

    public int hashCode() {
        return 31 * System.identityHashCode(node) + System.identityHashCode(value) + (target ? 1 : 0);
    }

    static List edges(EdgeGroup g) {
        return g.edges;
    }

    static List bends(EdgeGroup g) {
        return g.bends;
    }

    static List fixedBends(EdgeGroup g) {
        return bends(g);
    }

    void addBend(Bend b) {
        if (!bends.contains(b)) {
            bends.add(b);
        }
    }

    void removeBend(Bend b) {
        bends.remove(b);
    }

    static boolean isClosed(EdgeGroup g) {
        return g.done;
    }

    static void setDone(EdgeGroup g, boolean d) {
        g.done = d;
    }

    static void setCost(EdgeGroup g, double c) {
        g.cost = c;
    }

    /**
     * Whether the edge is grouped at the given end while the router's grouping is installed: at the
     * target when it is rerouted, at the source when it has a group and is not rerouted.
     */
    static boolean isGrouped(PolylineEdgeRouter router, Edge e, boolean atTarget) {
        boolean rerouted = PolylineEdgeRouter.getReroutedEdges(router).getBool(e);
        return atTarget ? rerouted : !rerouted && groupOf(router, e) != null;
    }

    /** The edge whose end data the given edge takes: its group's first edge when grouped there. */
    static Edge valueEdge(PolylineEdgeRouter router, Edge e, boolean atTarget) {
        return isGrouped(router, e, atTarget) ? (Edge) edges(groupOf(router, e)).get(0) : e;
    }

    private static EdgeGroup groupOf(PolylineEdgeRouter router, Edge e) {
        return (EdgeGroup) router.getContext().getGraph().getDataProvider(StageController.GROUP_KEY).get(e);
    }
}
