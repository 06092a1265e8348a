/*
 * Looks up a key in the owner's primary map. An unmapped key reads the edge map directly, while a
 * mapped key reads the edge map under its mapped value, and only if the owner accepts that
 * mapping; otherwise null.
 */
package layout.core;

import app.reflect.Edge;
import layout.util.DataProviderAdapter;

/**
 * Composes the primary map of the owner with its edge map.
 */
class ComposedEdgeMap extends DataProviderAdapter {
  private final ComposedMapOwner owner;

  ComposedEdgeMap(ComposedMapOwner parent) {
    this.owner = parent;
  }

  public Object get(Object key) {
    Object newEdge = ComposedMapOwner.getPrimaryMap(owner).get(key);
    if (newEdge == null) {
      return ComposedMapOwner.getEdgeMap(owner).get(key);
    } else {
      // Any key found in the primary map must be an Edge, or this cast fails.
      Edge e = (Edge) key;
      if (ComposedMapOwner.isEdgeMappingValid(owner, e, ComposedMapOwner.getPrimaryMap(owner))) {
        return ComposedMapOwner.getEdgeMap(owner).get(newEdge);
      } else {
        return null;
      }
    }
  }
}
