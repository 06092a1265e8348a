package app.table;

/**
 * Something that contains graphs.
 */
public interface GraphOwner {
}
