package layout.core;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Graph;
import app.reflect.IndexMap;
import app.reflect.Node;
import app.reflect.NodeCursor;
import layout.util.Sorter;

/**
 * This stage establishes a strict ordering for the graph elements.
 * The ordering is specified by data providers that are registered with the graph
 * under {@link #comparableNodeKey} and {@link #comparableEdgeKey}.
 */
public class NormalizingOrderStage extends LayoutStage {
  /**
   * Both keys are plain strings, so a provider registered under an equal string is found as well.
   */
  public final static Object comparableNodeKey = "y.layout.NormalizingGraphElementOrderStage.COMPARABLE_NODE_DPKEY";
  public final static Object comparableEdgeKey = "y.layout.NormalizingGraphElementOrderStage.COMPARABLE_EDGE_DPKEY";
  
  /**
   * Creates a new stage.
   */
  public NormalizingOrderStage() {
  }
  
  /**
   * Creates a new stage with the given configuration.
   */
  public NormalizingOrderStage(LayoutConfig config) {
    super(config);
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean canLayout(LayoutGraph graph) {
    // Any graph is accepted; the two required providers are only checked in doLayout.
    return true;
  }
  
  /**
   * {@inheritDoc}
   */
  public void doLayout(LayoutGraph graph) {
    Node[] nodes = graph.getNodeArray();
    Edge[] edges = graph.getEdgeArray();

    // Both providers must be present, and a missing one throws before the graph is changed.
    DataProvider nodeCmpData = graph.getDataProvider(comparableNodeKey);
    DataProvider edgeCmpData = graph.getDataProvider(comparableEdgeKey);
    if (nodeCmpData == null) {
      throw new IllegalStateException("Required DataProvider not registered with graph using key COMPARABLE_NODE_DPKEY.");
    }
    if (edgeCmpData == null) {
      throw new IllegalStateException("Required DataProvider not registered with graph using key COMPARABLE_EDGE_DPKEY.");
    }
    
    // Sorts the arrays.
    Sorter.sort(nodes, Sorter.createComparator(nodeCmpData));
    Sorter.sort(edges, Sorter.createComparator(edgeCmpData));
    
    // Normalize the graphs indices
    for (int i = 0; i < edges.length; i++) {
      // Edges are hidden before nodes and restored after them, so no edge is ever present while
      // one of its end nodes is hidden.
      graph.hideEdge(edges[i]);
    }
    for (int i = 0; i < nodes.length; i++) {
      graph.hideNode(nodes[i]);
    }
    for (int i = 0; i < nodes.length; i++) {
      // Restoring in the sorted order is what lets the indices follow the comparator order.
      graph.unhideNode(nodes[i]);
    }
    for (int i = 0; i < edges.length; i++) {
      graph.unhideEdge(edges[i]);
    }
    for (int i = 0; i < edges.length; i++) {
      // This pass starts only after every edge is back, and it also runs in sorted order.
      graph.reorderEdge(edges[i]);
    }
    
    // delegate
    doLayoutCore(graph);
  }

  
  /** Stores the current node and edge indices in the given maps. */
  public static void storeComparableIndices(Graph graph, IndexMap nodeMap, IndexMap edgeMap) {
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node node = nc.node();
      // Each value is the element's current index as an Integer, so sorting by these maps
      // reproduces the present order.
      nodeMap.set(node, new Integer(node.index()));
    }
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      Edge edge = ec.edge();
      edgeMap.set(edge, new Integer(edge.index()));
    }
  }
}
