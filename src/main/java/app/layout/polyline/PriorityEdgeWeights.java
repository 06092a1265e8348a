/*
 * Turns an int-valued priority provider into double edge weights by widening each key's priority,
 * so a priority of 3 reads as a weight of 3.0; all other accessors are inherited from
 * DataProviderBase.
 */
package app.layout.polyline;

import app.util.DataProviderBase;
import app.reflect.DataProvider;

/**
 * Data provider implementation to access the edge weights using
 * an edge int data provider.
 */
class PriorityEdgeWeights extends DataProviderBase {
    // the edge priorities
    private final DataProvider priorities;

    /**
     * Creates a new <code>PriorityEdgeWeights</code> instance
     * using the given data provider.
     *
     * @param priorities map looking up the priorities of stage edges
     */
    PriorityEdgeWeights(DataProvider priorities) {
        this.priorities = priorities;
    }

    public double getDouble(Object edge) {
        return priorities.getInt(edge);
    }
}
