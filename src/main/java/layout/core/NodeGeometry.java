/*
 * Holds a node box as its top-left corner, width and height, fixed at construction. The fields are
 * package-visible, so layout code in this package reads them directly.
 */
package layout.core;

/**
 * A node's box.
 */
public class NodeGeometry {
  final double x;
  final double y;
  final double width;
  final double height;

  public NodeGeometry(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }
}
