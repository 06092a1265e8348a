package layout.core;

/**
 * A layout element that provides a bounding box.
 */
public interface PortHolder extends LayoutElement {
  /**
   * EdgeCostFunction scores every port holder 1.0, whatever its box.
   */
  public BoundingBox getBox();
}
