package layout.core;

import app.reflect.GraphContext;

public class DelegatingLayerStage extends LayoutStage {
  /**
   * Creates a new stage.
   */
  public DelegatingLayerStage() {
  }
  
  /**
   * Creates a new stage with the given configuration.
   */
  public DelegatingLayerStage(LayoutConfig config) {
    // The given configuration becomes the core layouter.
    setCoreLayouter(config);    
  }
  
  public LayoutDataSource createLayouter(LayoutGraph graph) {
    // The graph serves both as the context and as the source of the input layout.
    return createResult(graph, graph);
  }
  
  /**
   * Runs the core layouter on a new layout run and returns its layout data.
   */
  public LayoutDataSource createResult(GraphContext context, LayoutDataSource ldm) {
    // The computed layout is returned rather than applied to the context.
    LayoutRun result = new LayoutRun(context, ldm);
    doLayoutCore(result);
    return result.getLayoutData();
  }
  
  /**
   * {@inheritDoc}
   */
  public void doLayout(LayoutGraph graph) {
    applyDelegate(graph, graph);
  }

  /**
   * Runs the core layouter on a new layout run and applies the result, if a core layouter is set.
   */
  public void applyDelegate(GraphContext context, LayoutDataSource ldm) {
    // Without a core layouter nothing is computed and the graph keeps its current layout.
    if (getCoreLayouter() != null) {
      LayoutRun result = new LayoutRun(context, ldm);
      doLayoutCore(result);
      result.applyLayout();
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean canLayout(LayoutGraph graph) {
    // With no core layouter any graph is accepted, because doLayout then changes nothing.
    if (getCoreLayouter() != null) {
      return getCoreLayouter().canLayout(graph);
    }
    return true;
  }
}
