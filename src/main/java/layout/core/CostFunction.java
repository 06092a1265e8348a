package layout.core;

/**
 * Scores layout elements.
 */
public interface CostFunction {
}
