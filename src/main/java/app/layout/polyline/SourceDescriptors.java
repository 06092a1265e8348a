package app.layout.polyline;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.util.DataProviderBase;

/**
 * Gives a source-grouped edge a wrapper of its source node, so it is routed from there, and any
 * other edge its saved source group value.
 */
class SourceDescriptors extends DataProviderBase {
    private final PolylineEdgeRouter router;

    SourceDescriptors(PolylineEdgeRouter router) {
        this.router = router;
    }

    public Object get(Object key) {
        Edge e = (Edge) key;
        if (EdgeGroup.isGrouped(router, e, false)) {
            return new EdgeWrapper(e.source(), null);
        }
        DataProvider saved = PolylineEdgeRouter.getSavedSourceDescriptors(router);
        return saved == null ? null : saved.get(e);
    }
}
