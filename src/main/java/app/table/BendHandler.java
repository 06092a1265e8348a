package app.table;

/**
 * Handles edge bends; every routing context needs one.
 */
public interface BendHandler {
}
