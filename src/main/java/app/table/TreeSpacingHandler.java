package app.table;

/**
 * A handler slot of a routing context that is told when its context becomes active.
 */
public interface TreeSpacingHandler {
    void activated(ClassRefs refs);
}
