package layout.core;

/**
 * The geometry of an edge, stored and copied as it is.
 */
public interface EdgeGeometry {
}
