/*
 * Builds a copy of a context graph with one new node or edge for each original, and copies each
 * element's geometry, ports and segments from the given layout data. Two index maps link each
 * original to its copy and each copy back to its original. A provider asked of the run falls back
 * to the context's provider, which is then read through the original of each element. After a
 * layouter works on the copy, applyLayout writes the copies' geometry back onto the context's
 * elements.
 */
package layout.core;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.GraphContext;
import app.reflect.IndexMap;
import app.reflect.Node;
import layout.util.DataProviderAdapter;

/**
 * A copy of a context graph with its input layout, on which a core layouter runs.
 */
class LayoutRun extends LayoutGraph {
  private final GraphContext context;
  private final IndexMap elementMap = new IndexMap();
  private final IndexMap originals = new IndexMap();
  /**
   * Turns a copy back into its original for the context providers wrapped below.
   */
  private final DataProvider originalOf = new MappingOwner(originals).createFallbackMap();

  LayoutRun(GraphContext context, LayoutDataSource ldm) {
    this.context = context;
    // Nodes are copied first, so that each edge copy below can look up the copies of its two ends.
    Node[] nodes = context.getNodeArray();
    for (int i = 0; i < nodes.length; i++) {
      Node v = nodes[i];
      Node v2 = createNode();
      elementMap.set(v, v2);
      originals.set(v2, v);
      setNodeGeometry(v2, ldm.getNodeGeometry(v));
      setNodePorts(v2, ldm.getNodePorts(v));
    }
    Edge[] edges = context.getEdgeArray();
    for (int i = 0; i < edges.length; i++) {
      Edge e = edges[i];
      // Each copied edge joins the copies of its original's source and target, so it keeps the
      // original's direction.
      Edge e2 = createEdge((Node) elementMap.get(e.source()), (Node) elementMap.get(e.target()));
      elementMap.set(e, e2);
      originals.set(e2, e);
      setEdgeGeometry(e2, ldm.getEdgeGeometry(e));
      setEdgeSegments(e2, ldm.getEdgeSegments(e));
    }
  }

  /**
   * A provider of the run itself, else the context's provider read through the original elements.
   */
  public DataProvider getDataProvider(Object key) {
    // A provider registered on the run itself takes precedence over the context's provider under
    // the same key.
    DataProvider own = super.getDataProvider(key);
    if (own != null) {
      return own;
    }
    final DataProvider contextProvider = context.getDataProvider(key);
    if (contextProvider == null) {
      return null;
    }
    // Each call builds a new adapter, and the adapter reads the context provider at the time of
    // each get.
    return new DataProviderAdapter() {
      public Object get(Object x) {
        // The key is turned back into its original first, because the context's providers are
        // keyed by the context's own elements.
        return contextProvider.get(originalOf.get(x));
      }
    };
  }

  LayoutDataSource getLayoutData() {
    return new LayoutDataAccessor(this);
  }

  /**
   * Writes the geometry of the copies back to the context's elements.
   */
  void applyLayout() {
    Node[] nodes = context.getNodeArray();
    for (int i = 0; i < nodes.length; i++) {
      // Only node and edge geometry is written back; the copies' ports and segments are not.
      context.setNodeGeometry(nodes[i], getNodeGeometry(elementMap.get(nodes[i])));
    }
    Edge[] edges = context.getEdgeArray();
    for (int i = 0; i < edges.length; i++) {
      context.setEdgeGeometry(edges[i], getEdgeGeometry(elementMap.get(edges[i])));
    }
  }

  static DataProvider getElementMap(LayoutRun run) {
    return run.elementMap;
  }

  NodeGeometry getNodeLayout(Node node) {
    return getNodeGeometry(node);
  }

  EdgeGeometry getEdgeLayout(Edge edge) {
    return getEdgeGeometry(edge);
  }

  PortHolder[] getPorts(Node node) {
    return getNodePorts(node);
  }

  EdgeElement[] getSegments(Edge edge) {
    return getEdgeSegments(edge);
  }
}
