/*
 * Scores a layout element. Port holders always get 1. Edge elements compare a target derived from
 * their connection mode (0, 0.5 or 1) with a position taken from the context data, and score
 * higher the closer the two lie.
 */
package layout.core;

/**
 * Cost function that assigns 1 to port holders and scores edge elements by the
 * distance between their connection mode and the position of their end.
 */
public class EdgeCostFunction implements CostFunction {

  public double computeScore(LayoutContext context) {
    LayoutElement le = context.getElement();

    if(le instanceof PortHolder) {
      return 1.0;
    }

    EdgeElement element = (EdgeElement) le;
    byte connectTo = element.getSettings().getConnectionMode();
    EdgeEnd end = element.getEnd();
    double keepPort = 0.0;
    double connectToTarget = 0.5;
    // Modes other than 1, 2 and 4 keep the default target of 0.5.
    switch(connectTo) {
      case 1:
        connectToTarget = 0.0;
        break;
      case 2:
        connectToTarget = 1.0;
        break;
      case 4:
        connectToTarget = 0.5;
        break;
    }
    if(end instanceof NodeEnd) {
      NumberData nd = (NumberData) context.getData();
      keepPort = nd.getValue();
    }
    if(end instanceof PortEnd) {
      // Port codes fall into three groups that map to 0.05, 0.5 or 0.95; any other code leaves the
      // position at 0.
      switch(((Integer) context.getData())) {
        case 1:
        case 8:
        case 64:
          keepPort = 0.05;
          break;
        case 2:
        case 16:
        case 128:
          keepPort = 0.5;
          break;
        case 4:
        case 32:
        case 256:
          keepPort = 0.95;
          break;
      }
    }

    // Example: mode 1 (target 0) with port code 4 (0.95) gives 1 - 0.95 * 2 = -0.9, and equal
    // values give 1.
    return 1 - Math.abs(connectToTarget - keepPort) * 2;
  }
}
