package app.layout.polyline;

/**
 * Marks the lane spacing that merged segments hand on.
 */
class Sentinel {
}
