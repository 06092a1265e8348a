package app.table;

/**
 * Default settings for the edges of a view graph.
 */
public class EdgeDefaults {
}
