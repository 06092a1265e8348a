/*
 * Declares a layouter that reports whether it can lay out a graph and then lays it out.
 */
package layout.core;

/**
 * A layouter.
 */
public interface LayoutConfig {
  boolean canLayout(LayoutGraph graph);

  void doLayout(LayoutGraph graph);
}
