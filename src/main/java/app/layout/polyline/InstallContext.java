package app.layout.polyline;

import layout.core.LayoutGraph;

/**
 * The graph and the controller of one routing run.
 */
class InstallContext {
    private final LayoutGraph graph;
    private final StageController stage;

    InstallContext(LayoutGraph graph, StageController stage) {
        this.graph = graph;
        this.stage = stage;
    }

    LayoutGraph getGraph() {
        return graph;
    }

    StageController getLayoutModel() {
        return stage;
    }
}
