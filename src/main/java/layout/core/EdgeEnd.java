package layout.core;

/**
 * The end of an edge that a segment attaches to.
 */
public interface EdgeEnd {
}
