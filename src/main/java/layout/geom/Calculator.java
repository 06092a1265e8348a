package layout.geom;

/**
 * A calculation that layout scratch space may hold.
 */
public interface Calculator {
}
