/*
 * Immutable x, y position with public final fields and getters; DEFAULT is a shared origin.
 */
package app.geom;

/**
 * An immutable position in the plane.
 */
public class IntersectionResult {
    public static final IntersectionResult DEFAULT = new IntersectionResult(0, 0);

    public final double x;
    public final double y;

    public IntersectionResult(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Euclidean distance via Math.hypot, e.g. (0, 0) to (3, 4) gives 5.0.
     */
    public static double distance(IntersectionResult a, IntersectionResult b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
