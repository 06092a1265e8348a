package app.table;

/**
 * Prepares a realizer when it is bound to a configuration.
 */
public interface Initializer {
    void initialize(GenericNodeRealizer realizer);
}
