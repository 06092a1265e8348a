package layout.geom;

/**
 * Where an edge intersects the box of a node.
 */
public interface IntersectionResult {
}
