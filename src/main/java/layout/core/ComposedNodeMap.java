package layout.core;

import app.reflect.Edge;
import layout.util.DataProviderAdapter;

/**
 * Composes the primary map of the owner with its node map.
 */
class ComposedNodeMap extends DataProviderAdapter {
  private final ComposedMapOwner owner;

  ComposedNodeMap(ComposedMapOwner parent) {
    this.owner = parent;
  }

  public Object get(Object key) {
    // Keys missing from the primary map go straight to the node map.
    Object newNode = ComposedMapOwner.getPrimaryMap(owner).get(key);
    if (newNode == null) {
      return ComposedMapOwner.getNodeMap(owner).get(key);
    } else {
      // Keys found in the primary map must be edges; a mapping that fails the validity check
      // yields null.
      Edge e = (Edge) key;
      if (ComposedMapOwner.isNodeMappingValid(owner, e, ComposedMapOwner.getPrimaryMap(owner))) {
        return ComposedMapOwner.getNodeMap(owner).get(newNode);
      } else {
        return null;
      }
    }
  }
}
