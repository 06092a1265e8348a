package app.table;

import app.reflect.Graph;

/**
 * Contains graphs; the containment is recorded on each graph.
 */
public class GraphContainer implements GraphOwner {
    private final GraphHandler handler = new ParentDetacher(this);

    public GraphContainer() {
    }

    public void add(Graph g) {
        g.addOwner(this);
        if (g instanceof ViewGraph)
            ((ViewGraph) g).setOwner(this);
    }

    public void remove(Graph g) {
        handler.detach(g);
    }
}
