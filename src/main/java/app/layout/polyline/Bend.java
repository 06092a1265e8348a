package app.layout.polyline;

/**
 * A label of the route search: the entry into a grid cell in one direction, with the crossing it
 * passes, its cost and its predecessor.
 */
class Bend {
    private final GraphNode owner;
    private final Integer ownerIndex;
    private LayoutMeasure value;
    double cost;
    boolean flag;
    Bend previous;
    int seq;

    Bend(GraphNode owner, Integer ownerIndex, LayoutMeasure value) {
        this.owner = owner;
        this.ownerIndex = ownerIndex;
        this.value = value;
    }

    Bend(Bend original) {
        this(original.owner, original.ownerIndex, original.value);
        cost = original.cost;
        previous = original.previous;
    }

    GraphNode getOwner() {
        return owner;
    }

    /** The direction of the move into the owner: 0 = +x, 1 = +y, 2 = -x, 3 = -y; null at a start. */
    Integer getOwnerIndex() {
        return ownerIndex;
    }

    LayoutMeasure getValue() {
        return value;
    }

    void setValue(LayoutMeasure value) {
        this.value = value;
    }

    void setCost(double cost) {
        this.cost = cost;
    }

    void setFlag(boolean flag) {
        this.flag = flag;
    }

    void connect(Bend previous) {
        this.previous = previous;
    }
}
