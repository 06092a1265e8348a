package app.layout.polyline;

/**
 * The bend costs of an edge; callers may register subclasses per edge.
 */
public class EdgeLayoutDescriptor {
    public EdgeLayoutDescriptor() {
    }

    public double minCost() {
        return 10;
    }

    public double maxCost() {
        return 20;
    }
}
