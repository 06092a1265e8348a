package app.geom;

/**
 * A position that can move, with the region it belongs to, if any.
 */
public class Point {
    private IntersectionResult position;
    private final Box region;

    public Point(IntersectionResult position, Box region) {
        this.position = position;
        this.region = region;
    }

    public IntersectionResult getPosition() {
        return position;
    }

    public IntersectionResult getLocation() {
        return getPosition();
    }

    public void setPosition(IntersectionResult position) {
        this.position = position;
    }

    public Box getRegion() {
        return region;
    }
}
