/*
 * Provides a data map whose get casts the key to Edge and forwards it to the stage controller's
 * lookup, so each result reflects the controller's state at the time of the call; a non-Edge key
 * throws ClassCastException.
 */
package app.layout.polyline;

import app.reflect.Edge;
import app.util.DataProviderBase;

/**
 * Data provider implementation that looks up
 * edges at its stage controller.
 */
class EdgeLookupMap extends DataProviderBase {
    private final StageController stage;

    /**
     * Initializes a new <code>EdgeLookupMap</code> instance.
     *
     * @param stage the edge routing stage
     */
    EdgeLookupMap(StageController stage) {
        this.stage = stage;
    }

    public Object get(Object key) {
        return stage.lookup((Edge)key);
    }
}
