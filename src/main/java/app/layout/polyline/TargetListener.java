package app.layout.polyline;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.util.DataProviderBase;

/**
 * Gives the saved target end point of an edge, or of its target group's first edge.
 */
class TargetListener extends DataProviderBase {
    private final PolylineEdgeRouter router;

    TargetListener(PolylineEdgeRouter router) {
        this.router = router;
    }

    public Object get(Object key) {
        DataProvider saved = PolylineEdgeRouter.getSavedTargetListener(router);
        return saved == null ? null : saved.get(EdgeGroup.valueEdge(router, (Edge) key, true));
    }
}
