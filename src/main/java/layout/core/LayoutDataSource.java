/*
 * Gives read access to per-element layout data: node boxes, edge geometry, node ports, edge
 * segments and the overall bounds.
 */
package layout.core;

import java.awt.Rectangle;

/**
 * Layout data readable per element.
 */
public interface LayoutDataSource {
  NodeGeometry getNodeGeometry(Object node);

  EdgeGeometry getEdgeGeometry(Object edge);

  PortHolder[] getNodePorts(Object node);

  EdgeElement[] getEdgeSegments(Object edge);

  Rectangle getBounds();
}
