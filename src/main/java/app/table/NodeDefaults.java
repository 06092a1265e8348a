package app.table;

/**
 * Default settings for the nodes of a view graph.
 */
public class NodeDefaults {
}
