/*
 * Looks a value up in a translation provider and returns the translation, or the value itself when
 * the lookup gives null. It also creates two wrapping providers, one for paths and one for values,
 * and passes itself to each.
 */
package layout.core;

import app.reflect.DataProvider;
import layout.geom.ValueWrapper;

/**
 * Translates the values of other providers; a value with no translation stays itself.
 */
public class ValueTranslator {
  private final DataProvider translations;

  public ValueTranslator(DataProvider translations) {
    this.translations = translations;
  }

  public DataProvider createPathLookup(DataProvider provider) {
    return new NodeDataLookup(this, provider);
  }

  public DataProvider createValueMap(DataProvider provider) {
    return new TranslatingDataMap(this, provider);
  }

  Object translatePath(PathInfo path) {
    Object translated = translations.get(path);
    // Null counts as no translation, so a value mapped to null behaves exactly like one with no
    // entry.
    return translated != null ? translated : path;
  }

  Object translateValue(ValueWrapper value) {
    Object translated = translations.get(value);
    return translated != null ? translated : value;
  }
}
