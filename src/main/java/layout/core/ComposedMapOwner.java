package layout.core;

import app.reflect.DataProvider;
import app.reflect.Edge;
import app.reflect.Node;

/**
 * Maps edges to the element whose data they take, and creates the maps that compose this
 * mapping with a node map and an edge map.
 */
public class ComposedMapOwner {
  private final DataProvider primaryMap;
  private final DataProvider nodeMap;
  private final DataProvider edgeMap;

  public ComposedMapOwner(DataProvider primaryMap, DataProvider nodeMap, DataProvider edgeMap) {
    this.primaryMap = primaryMap;
    this.nodeMap = nodeMap;
    this.edgeMap = edgeMap;
  }

  public DataProvider createEdgeMap() {
    return new ComposedEdgeMap(this);
  }

  public DataProvider createNodeMap() {
    return new ComposedNodeMap(this);
  }

  static DataProvider getPrimaryMap(ComposedMapOwner owner) {
    return owner.primaryMap;
  }

  static DataProvider getNodeMap(ComposedMapOwner owner) {
    return owner.nodeMap;
  }

  static DataProvider getEdgeMap(ComposedMapOwner owner) {
    return owner.edgeMap;
  }

  static boolean isEdgeMappingValid(ComposedMapOwner owner, Edge e, DataProvider map) {
    return map.get(e) instanceof Edge;
  }

  static boolean isNodeMappingValid(ComposedMapOwner owner, Object key, DataProvider map) {
    return map.get(key) instanceof Node;
  }
}
