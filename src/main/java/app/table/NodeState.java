package app.table;

import app.geom.Box;

/**
 * One cell of a routing grid: its row, its column and its bounds.
 */
public class NodeState {
    private final int parentIndex;
    private final int level;
    private final Box bounds;

    NodeState(int parentIndex, int level, Box bounds) {
        this.parentIndex = parentIndex;
        this.level = level;
        this.bounds = bounds;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public int getLevel() {
        return level;
    }

    public Box getBounds() {
        return bounds;
    }
}
