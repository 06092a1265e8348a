/*
 * Bundles mutable points, rectangles, a graph cache, a point store and a calculator for
 * calculations to reuse instead of allocating. Whoever uses a field next overwrites what an
 * earlier user left in it. The valid flag starts as true.
 */
package layout.core;

import layout.geom.Calculator;
import app.reflect.GraphCache;
import app.reflect.PointStore;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** Holds reusable scratch objects for the calculations in one place.
 */
final class LayoutState {
  GraphCache scratchData = new GraphCache();
  PointStore scratchPath = new PointStore();
  Point2D.Double point1 = new Point2D.Double();
  Rectangle2D.Double bounds1 = new Rectangle2D.Double();
  Point2D.Double point2 = new Point2D.Double();
  Rectangle2D.Double bounds2 = new Rectangle2D.Double();
  Rectangle2D.Double bounds3 = new Rectangle2D.Double();
  Calculator calculator;
  boolean valid = true;
}
