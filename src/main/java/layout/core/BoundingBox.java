package layout.core;

/**
 * The box of a port holder.
 */
public interface BoundingBox {
}
