package app.table;

/**
 * Lays out and routes the edge of a layout context.
 */
interface EdgeLayoutHandler {
    void layoutEdge(LayoutContext context);

    void routeEdge(LayoutContext context);

    void onReset(LayoutContext context);

    void onDispose();
}
