package layout.core;

import app.reflect.DataProvider;
import layout.util.DataProviderAdapter;

/**
 * Looks up path infos in the wrapped data provider and translates them by means of the owner.
 */
class NodeDataLookup extends DataProviderAdapter {
  final private ValueTranslator owner;
  DataProvider dataProvider;

  NodeDataLookup(ValueTranslator owner, DataProvider dataProvider) {
    this.owner = owner;
    this.dataProvider = dataProvider;
  }


  /**
   * Values that are not a PathInfo, and missing keys, yield null instead of the raw value. A hit
   * queries the provider twice.
   */
  public Object get(Object key) {
    if(dataProvider.get(key) instanceof PathInfo) {
      PathInfo pi = (PathInfo) dataProvider.get(key);
      return owner.translatePath(pi);
    }
    return null;
  }
}
