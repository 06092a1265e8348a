package layout.core;

/**
 * Base of the stages: holds the core layouter and runs it.
 */
public abstract class LayoutStage implements StageLink {
  private LayoutConfig coreLayouter;

  public LayoutStage() {
  }

  public LayoutStage(LayoutConfig coreLayouter) {
    this.coreLayouter = coreLayouter;
  }

  public LayoutConfig getCoreLayouter() {
    return coreLayouter;
  }

  public void setCoreLayouter(LayoutConfig coreLayouter) {
    this.coreLayouter = coreLayouter;
  }

  /**
   * Runs the core layouter on the graph; without one nothing happens.
   */
  protected void doLayoutCore(LayoutGraph graph) {
    if (coreLayouter != null) {
      coreLayouter.doLayout(graph);
    }
  }
}
