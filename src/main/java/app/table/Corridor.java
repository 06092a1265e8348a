/*
 * Grows a bounding box to cover each point passed to add, and keeps an anchor point that is set
 * apart from the box.
 */
package app.table;

import app.geom.IntersectionResult;

/**
 * The box a route may use, with its anchor.
 */
class Corridor {
    /**
     * A corridor built with no bounds starts inverted, min at positive infinity and max at
     * negative infinity. The first add therefore sets all four bounds to that point: adding (3, 5)
     * gives a box from (3, 5) to (3, 5).
     */
    private double minX = Double.POSITIVE_INFINITY;
    private double minY = Double.POSITIVE_INFINITY;
    private double maxX = Double.NEGATIVE_INFINITY;
    private double maxY = Double.NEGATIVE_INFINITY;
    private IntersectionResult anchor;

    Corridor() {
    }

    Corridor(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    void add(IntersectionResult p) {
        minX = Math.min(minX, p.getX());
        minY = Math.min(minY, p.getY());
        maxX = Math.max(maxX, p.getX());
        maxY = Math.max(maxY, p.getY());
    }

    void setAnchor(IntersectionResult anchor) {
        this.anchor = anchor;
    }
}
