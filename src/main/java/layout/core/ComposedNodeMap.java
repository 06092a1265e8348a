package layout.core;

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
      // A key found in the primary map, edge or node, takes the data of the node it maps to; a
      // mapping that fails the validity check yields null.
      if (ComposedMapOwner.isNodeMappingValid(owner, key, ComposedMapOwner.getPrimaryMap(owner))) {
        return ComposedMapOwner.getNodeMap(owner).get(newNode);
      } else {
        return null;
      }
    }
  }
}
