package layout.geom;

/**
 * A value that a value translator translates.
 */
public interface ValueWrapper {
}
