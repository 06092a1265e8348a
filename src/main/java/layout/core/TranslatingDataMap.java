package layout.core;

import layout.geom.ValueWrapper;
import app.reflect.DataProvider;
import layout.util.DataProviderAdapter;

/**
 * This data provider wraps another data provider and translates the value wrappers it returns.
 */
class TranslatingDataMap extends DataProviderAdapter {
  final private ValueTranslator owner;
  DataProvider provider;

  TranslatingDataMap(ValueTranslator owner, DataProvider provider) {
    this.owner = owner;
    this.provider = provider;
  }

  /**
   * Only ValueWrapper results are translated by the owner; anything else, null included, is passed
   * through unchanged.
   */
  public Object get(Object key) {
    Object result = provider.get(key);
    if(result instanceof ValueWrapper) {
      result = owner.translateValue((ValueWrapper) result);
    }
    return result;
  }
}
