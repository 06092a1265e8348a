package app.reflect;

/**
 * Scratch data of a graph calculation.
 */
public class GraphCache {
}
