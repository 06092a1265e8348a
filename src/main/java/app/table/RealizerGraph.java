/*
 * Maps each edge to its realizer. Setting a realizer again replaces the old one, and an edge with
 * none gives null.
 */
package app.table;

import app.reflect.Edge;
import app.reflect.Graph;
import java.util.HashMap;
import java.util.Map;

/**
 * A graph whose edges carry realizers.
 */
public class RealizerGraph extends Graph {
    private final Map realizers = new HashMap();

    EdgeRealizer getRealizer(Edge e) {
        return (EdgeRealizer) realizers.get(e);
    }

    public void setRealizer(Edge e, EdgeRealizer r) {
        realizers.put(e, r);
    }
}
