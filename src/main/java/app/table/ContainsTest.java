package app.table;

/**
 * A slot of a realizer configuration, keyed by this type.
 */
public interface ContainsTest {
}
