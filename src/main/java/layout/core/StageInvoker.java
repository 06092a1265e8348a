/*
 * Contract for running a stage on a graph with two providers.
 */
package layout.core;

import app.reflect.DataProvider;

public interface StageInvoker {
  void run(LayoutGraph graph, DataProvider source, DataProvider target);
}
