package layout.core;

import layout.geom.IntersectionResult;

/**
 * Calculates where an edge intersects the box of a node.
 * Calculators for the source and target side are looked up under {@link #sourceKey}
 * and {@link #targetKey}.
 */
public interface IntersectionCalculator {
  /**
   * Interface fields are implicitly static and final, so both keys are created once, when the
   * interface is initialized.
   */
  public final Object sourceKey = createSourceKey();
  public final Object targetKey = createTargetKey();

  /**
   * Keys are strings, so lookups match by equal value and not only by identity.
   */
  public static Object createSourceKey() {
    return "y.layout.IntersectionCalculator.SOURCE_INTERSECTION_CALCULATOR_DPKEY";
  }
  public static Object createTargetKey() {
    return "y.layout.IntersectionCalculator.TARGET_INTERSECTION_CALCULATOR_DPKEY";
  }
  /**
   * Calculates the intersection of an edge with the box of the given node.
   * @return the intersection result
   */
  public IntersectionResult calculate(NodeGeometry geometry, double px, double py, double tx, double ty);
}
