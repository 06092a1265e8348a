/*
 * Wires its list of stages into a chain on every canLayout or doLayout call. Each stage's core
 * layouter becomes the next stage, the last stage gets this chain's own core layouter, and then
 * the first stage runs.
 */
package layout.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a sequence of stages, each stage delegating to the next one.
 */
public class SequentialStageChain extends LayoutStage {
  private List stages = new ArrayList();


  public SequentialStageChain(){
  }

  public SequentialStageChain(StageLink stage1, StageLink stage2) {
    this();
    stages.add(stage1);
    stages.add(stage2);
  }

  /**
   * The chain follows list order, so a stage inserted here runs before all others.
   */
  public void addFirst(StageLink stage) {
    stages.add(0, stage);
  }
  
  public List getStages() {
    return stages;
  }

  public void addStage(StageLink stage) {
    stages.add(stage);
  }

  public boolean canLayout(LayoutGraph graph) {
    for(int i = 0; i < stages.size() - 1; i++) {
      getStage(i).setCoreLayouter(getStage(i+1));
    }
    // Needs at least one stage; with an empty list, getStage(-1) throws.
    getStage(stages.size()-1).setCoreLayouter(getCoreLayouter());

    return getStage(0).canLayout(graph);
  }

  public void doLayout(LayoutGraph graph) {
    for(int i = 0; i < stages.size() - 1; i++) {
      getStage(i).setCoreLayouter(getStage(i+1));
    }
    getStage(stages.size()-1).setCoreLayouter(getCoreLayouter());

    getStage(0).doLayout(graph);
  }

  private StageLink getStage(int i) {
    return (StageLink) stages.get(i);
  }



}
