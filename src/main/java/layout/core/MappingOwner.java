package layout.core;

import app.reflect.DataProvider;

/**
 * Holds a mapping and creates the fallback map that reads it.
 */
class MappingOwner {
  private final DataProvider mapping;

  MappingOwner(DataProvider mapping) {
    this.mapping = mapping;
  }

  static DataProvider getMapping(MappingOwner owner) {
    return owner.mapping;
  }

  DataProvider createFallbackMap() {
    return new FallbackMapping(this);
  }
}
