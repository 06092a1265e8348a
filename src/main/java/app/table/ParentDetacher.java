/*
 * Detaches a graph from one fixed container: drops that container from the graph's owners and, for
 * a view graph, clears its owner field only when it is this container.
 */
package app.table;

import app.reflect.Graph;

class ParentDetacher implements GraphHandler {

    private final GraphContainer owner;

    ParentDetacher(GraphContainer owner) {
        this.owner = owner;
    }

    public void detach(Graph graph) {
        graph.removeOwner(owner);
        if (graph instanceof ViewGraph) {
            ViewGraph child = (ViewGraph) graph;
            if (child.getOwner() == owner)
                child.setOwner((GraphOwner)null);
        }
    }

}
