package app.reflect;

import layout.core.EdgeGeometry;
import layout.core.NodeGeometry;

/**
 * What a layout run reads from a graph and writes back to it.
 */
public interface GraphContext {
    Node[] getNodeArray();

    Edge[] getEdgeArray();

    DataProvider getDataProvider(Object key);

    void setNodeGeometry(Node node, NodeGeometry geometry);

    void setEdgeGeometry(Edge edge, EdgeGeometry geometry);
}
