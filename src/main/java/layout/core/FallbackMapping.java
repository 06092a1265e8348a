package layout.core;

import layout.util.DataProviderAdapter;

/**
 * Maps a key through the owner's mapping and falls back to the key itself.
 */
class FallbackMapping extends DataProviderAdapter {
  private final MappingOwner owner;

  FallbackMapping(MappingOwner parent) {
    this.owner = parent;
  }

  /**
   * Without a mapping, or without an entry for the key, the key maps to itself.
   */
  public Object get(Object key) {
    if (MappingOwner.getMapping(owner) != null && MappingOwner.getMapping(owner).get(key) != null) {
      return MappingOwner.getMapping(owner).get(key);
    }
    return key;
  }
}
