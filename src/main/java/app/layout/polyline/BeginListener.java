package app.layout.polyline;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.util.DataProviderBase;

/**
 * Gives the saved source port of an edge, or of its source group's first edge.
 */
class BeginListener extends DataProviderBase {
    private final PolylineEdgeRouter router;

    BeginListener(PolylineEdgeRouter router) {
        this.router = router;
    }

    public Object get(Object key) {
        DataProvider saved = PolylineEdgeRouter.getSavedBeginListener(router);
        return saved == null ? null : saved.get(EdgeGroup.valueEdge(router, (Edge) key, false));
    }
}
