package layout.util;

import app.util.DataProviderBase;

/**
 * A base for data providers; subclasses write get.
 */
public abstract class DataProviderAdapter extends DataProviderBase {
}
