/*
 * Extends a graph with data providers stored by key and a separate hash map for each kind of
 * per-element layout data, keyed by node or edge. Setters store the value as given. Getters return
 * null for an element that was never set, except getPath, which creates an empty point list on
 * first use. getBounds builds its result in two rectangles held by the state field instead of
 * allocating one per node.
 */
package layout.core;

import app.layout.BendPaths;
import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.Graph;
import app.reflect.GraphContext;
import app.reflect.Node;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A graph that keeps data providers by key and the layout of each element: node boxes, edge
 * geometry, node ports, edge segments and edge paths.
 */
public class LayoutGraph extends Graph implements GraphContext, LayoutDataSource {
  private final HashMap providers = new HashMap();
  private final HashMap nodeGeometry = new HashMap();
  private final HashMap edgeGeometry = new HashMap();
  private final HashMap nodePorts = new HashMap();
  private final HashMap edgeSegments = new HashMap();
  private final HashMap paths = new HashMap();
  /**
   * Holds the scratch rectangles that getBounds writes; every call on this graph reuses the same
   * ones.
   */
  final LayoutState state = new LayoutState();

  public LayoutGraph() {
  }

  public DataProvider getDataProvider(Object key) {
    return (DataProvider) providers.get(key);
  }

  public void addDataProvider(Object key, DataProvider provider) {
    // A second provider under the same key replaces the first.
    providers.put(key, provider);
  }

  public void setDataProvider(Object key, DataProvider provider) {
    // This behaves the same as addDataProvider: either call replaces any provider already stored
    // under the key.
    addDataProvider(key, provider);
  }

  public void removeDataProvider(Object key) {
    providers.remove(key);
  }

  public EdgeCursor getEdgeCursor() {
    return edges();
  }

  /** The edge's live list of points, source end first. */
  public List getPath(Edge edge) {
    // The list is created once per edge and returned live, so callers change the stored path
    // itself; the tests seed paths by appending to it.
    return (List) paths.computeIfAbsent(edge, e -> new ArrayList());
  }

  /** Keeps only the end points of the edge's path. */
  public void clearBends(Edge edge) {
    BendPaths.clear(getPath(edge));
  }

  public NodeGeometry getNodeGeometry(Object node) {
    return (NodeGeometry) nodeGeometry.get(node);
  }

  public EdgeGeometry getEdgeGeometry(Object edge) {
    return (EdgeGeometry) edgeGeometry.get(edge);
  }

  public PortHolder[] getNodePorts(Object node) {
    return (PortHolder[]) nodePorts.get(node);
  }

  public EdgeElement[] getEdgeSegments(Object edge) {
    return (EdgeElement[]) edgeSegments.get(edge);
  }

  public void setNodeGeometry(Node node, NodeGeometry geometry) {
    nodeGeometry.put(node, geometry);
  }

  public void setEdgeGeometry(Edge edge, EdgeGeometry geometry) {
    edgeGeometry.put(edge, geometry);
  }

  public void setNodePorts(Node node, PortHolder[] ports) {
    nodePorts.put(node, ports);
  }

  public void setEdgeSegments(Edge edge, EdgeElement[] segments) {
    edgeSegments.put(edge, segments);
  }

  /** The smallest integer rectangle around the boxes of the nodes that have one. */
  public Rectangle getBounds() {
    boolean first = true;
    // Nodes without geometry are skipped, so if no node has geometry the result is an empty
    // rectangle.
    for (Node v : getNodeArray()) {
      NodeGeometry g = getNodeGeometry(v);
      if (g == null) {
        continue;
      }
      // bounds2 holds the current node's box, and bounds1 grows until it covers every box seen so
      // far.
      state.bounds2.setRect(g.x, g.y, g.width, g.height);
      if (first) {
        state.bounds1.setRect(state.bounds2);
        first = false;
      } else {
        state.bounds1.add(state.bounds2);
      }
    }
    // If first is still true, no node had geometry. For example, boxes (0,0,30,30) and
    // (100,100,30,30) give (0,0,130,130).
    return first ? new Rectangle() : state.bounds1.getBounds();
  }
}
