package app.geom;

/**
 * An immutable axis-parallel box.
 */
public class Box {
    private final double minX;
    private final double minY;
    private final double maxX;
    private final double maxY;

    public Box(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public IntersectionResult getLowerLeft() {
        return new IntersectionResult(minX, minY);
    }

    public IntersectionResult getUpperRight() {
        return new IntersectionResult(maxX, maxY);
    }

    /** Whether the point lies in the box, its border counting only when inclusive. */
    public boolean contains(double x, double y, boolean inclusive) {
        if (inclusive) {
            return minX <= x && x <= maxX && minY <= y && y <= maxY;
        }
        return minX < x && x < maxX && minY < y && y < maxY;
    }
}
