package app.table.support;

/**
 * A slot of a realizer configuration, keyed by this type.
 */
public interface LabelLayoutFactory {
}
