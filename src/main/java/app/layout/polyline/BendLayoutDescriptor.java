package app.layout.polyline;

import app.reflect.Edge;

/**
 * Wraps the descriptor of a grouped edge: once the group's cost is computed it is the edge's bend
 * cost, before that a rerouted edge costs the maximum.
 */
class BendLayoutDescriptor extends EdgeLayoutDescriptor {
    private final PolylineEdgeRouter router;
    private final EdgeLayoutDescriptor descriptor;
    private final Edge edge;
    private final boolean rerouted;

    BendLayoutDescriptor(PolylineEdgeRouter router, EdgeLayoutDescriptor d, Edge e, boolean rerouted) {
        this.router = router;
        this.descriptor = d;
        this.edge = e;
        this.rerouted = rerouted;
    }

    public double minCost() {
        EdgeGroup g = (EdgeGroup) router.getContext().getGraph()
                .getDataProvider(StageController.GROUP_KEY).get(edge);
        if (g != null && EdgeGroup.isClosed(g)) {
            return g.cost;
        }
        return rerouted ? descriptor.maxCost() : descriptor.minCost();
    }

    public double maxCost() {
        return descriptor.maxCost();
    }
}
