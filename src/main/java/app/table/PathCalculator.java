package app.table;

/**
 * Computes edge paths; every routing context needs one.
 */
public interface PathCalculator {
}
