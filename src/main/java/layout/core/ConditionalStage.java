/*
 * Runs the held StageController on a graph under the key that controller stores. When sandboxed,
 * the new-layout provider is registered under that key for the run, with mode 2, and the provider
 * that was there before is put back afterwards.
 */
package layout.core;

import app.layout.polyline.StageController;
import app.reflect.DataProvider;

public class ConditionalStage implements StageInvoker {
  StageController stageController = new StageController();
  private boolean sandboxed;

  public Object takeKey() {
    return stageController.getKey();
  }

  public void registerKey(Object key) {
    stageController.setKey(key);
  }

  public boolean isSandboxed() {
    return sandboxed;
  }

  public void setSandboxed(boolean sandboxed) {
    this.sandboxed = sandboxed;
  }


  public void run(LayoutGraph graph, DataProvider dpOldLayout, DataProvider dpNewLayout) {
    Object key = takeKey();
    // Captured before anything changes, so the sandboxed branch can restore it after the layout.
    DataProvider oldKeyData = graph.getDataProvider(key);
    if(sandboxed) {
      graph.addDataProvider(key, dpNewLayout);
      stageController.setKey(key);
      stageController.setMode((byte) 2);
    } else {
      stageController.setMode((byte) 0);
    }

    stageController.doLayout(graph);

    if(sandboxed) {
      // restore the data provider that was registered before
      graph.removeDataProvider(key);
      // If no provider was registered under the key before, the key stays empty after the run.
      if(oldKeyData != null) {
        graph.addDataProvider(key, oldKeyData);
      }
    }
  }

  public StageController getStageController() {
    return stageController;
  }

  public void setStageController(StageController stageController) {
    this.stageController = stageController;
  }
}
