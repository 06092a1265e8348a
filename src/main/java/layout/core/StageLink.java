package layout.core;

/**
 * A layouter that delegates to a core layouter.
 */
public interface StageLink extends LayoutConfig {
  void setCoreLayouter(LayoutConfig coreLayouter);
}
