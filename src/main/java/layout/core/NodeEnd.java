package layout.core;

/**
 * An edge end at a node.
 */
public interface NodeEnd extends EdgeEnd {
}
