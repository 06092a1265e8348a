package app.layout.polyline;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.util.DataProviderBase;

/**
 * Gives a target-grouped edge a wrapper of its target node, so it is routed from there, and any
 * other edge its saved target group value.
 */
class TargetDescriptors extends DataProviderBase {
    private final PolylineEdgeRouter router;

    TargetDescriptors(PolylineEdgeRouter router) {
        this.router = router;
    }

    public Object get(Object key) {
        Edge e = (Edge) key;
        if (EdgeGroup.isGrouped(router, e, true)) {
            return new EdgeWrapper(e.target(), null);
        }
        DataProvider saved = PolylineEdgeRouter.getSavedTargetDescriptors(router);
        return saved == null ? null : saved.get(e);
    }
}
