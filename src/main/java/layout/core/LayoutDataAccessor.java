package layout.core;

import app.reflect.Edge;
import app.reflect.Node;
import java.awt.Rectangle;

/**
 * Gives access to the layout computed by the owning layout run. Elements are looked up
 * through the element map of the layout run.
 */
class LayoutDataAccessor implements LayoutDataSource {
  final private LayoutRun owner;

  LayoutDataAccessor(LayoutRun owner) {
    this.owner = owner;
  }

  public NodeGeometry getNodeGeometry(Object node) {
    // Each caller element is first translated through the run's element map; an element missing
    // from that map reaches the owner as null.
    return owner.getNodeLayout((Node)LayoutRun.getElementMap(owner).get(node));
  }

  public EdgeGeometry getEdgeGeometry(Object edge) {
    return owner.getEdgeLayout((Edge) LayoutRun.getElementMap(owner).get(edge));
  }

  public PortHolder[] getNodePorts(Object node) {
    return owner.getPorts((Node) LayoutRun.getElementMap(owner).get(node));
  }

  public EdgeElement[] getEdgeSegments(Object edge) {
    return owner.getSegments((Edge) LayoutRun.getElementMap(owner).get(edge));
  }

  /**
   * The bounds come straight from the run, with no mapping.
   */
  public Rectangle getBounds() {
    return owner.getBounds();
  }
}
