package app.layout.polyline;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.util.DataProviderBase;

/**
 * Gives the saved source end point of an edge, or of its source group's first edge.
 */
class SourceListener extends DataProviderBase {
    private final PolylineEdgeRouter router;

    SourceListener(PolylineEdgeRouter router) {
        this.router = router;
    }

    public Object get(Object key) {
        DataProvider saved = PolylineEdgeRouter.getSavedSourceListener(router);
        return saved == null ? null : saved.get(EdgeGroup.valueEdge(router, (Edge) key, false));
    }
}
