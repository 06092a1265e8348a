/*
 * Unit tests for edge cost scoring by mode and end type, key lookup of intersection calculators in
 * a layout graph, maps composed through a primary map, and translation of path and value lookups.
 * Inputs come from reflect graph elements, IndexMap instances and anonymous end or wrapper
 * objects.
 */
package layout.core;

import static org.junit.Assert.*;

import app.reflect.Edge;
import app.reflect.Graph;
import app.reflect.IndexMap;
import app.reflect.Node;
import layout.geom.ValueWrapper;
import org.junit.Test;

public class LayoutValuesTest {
  /**
   * Builds an EdgeElement from the mode as a byte and the given end, then scores a fresh context
   * holding that element and the data.
   */
  static double score(int mode, EdgeEnd end, Object data) {
    EdgeElement element = new EdgeElement(new EdgeSettings((byte) mode), end);
    return new EdgeCostFunction().computeScore(new LayoutContext(element, data));
  }

  @Test
  public void costScoresByModeAndEnd() {
    NodeEnd nodeEnd = new NodeEnd() {};
    PortEnd portEnd = new PortEnd() {};
    assertEquals(-0.9, score(1, nodeEnd, new NumberData(0.95)), 1e-9);
    assertEquals(0.5, score(2, nodeEnd, new NumberData(0.75)), 1e-9);
    // Port ends get plain Integer data here rather than NumberData.
    assertEquals(1.0, score(4, portEnd, 16), 1e-9);
    assertEquals(0.5, score(3, nodeEnd, new NumberData(0.75)), 1e-9);
    assertEquals(1.0, score(1, portEnd, 3), 1e-9);
    PortHolder holder = () -> null;
    // A PortHolder context with null data must score exactly 1.0, as the zero tolerance demands.
    assertEquals(1.0, new EdgeCostFunction().computeScore(new LayoutContext(holder, null)), 0);
  }

  @Test
  public void intersectionKeysMatchByValue() {
    assertEquals("y.layout.IntersectionCalculator.TARGET_INTERSECTION_CALCULATOR_DPKEY",
        IntersectionCalculator.targetKey);
    LayoutGraph g = new LayoutGraph();
    IndexMap calculators = new IndexMap();
    // A fresh String equal to the constant but not the same object, so the assertSame below passes
    // only if the graph matches keys by value.
    g.addDataProvider(
        new String("y.layout.IntersectionCalculator.SOURCE_INTERSECTION_CALCULATOR_DPKEY"), calculators);
    assertSame(calculators, g.getDataProvider(IntersectionCalculator.sourceKey));
  }

  @Test
  public void composedMapsFollowThePrimaryMap() {
    Graph graph = new Graph();
    Node n = graph.createNode();
    Node m = graph.createNode();
    Edge e1 = graph.createEdge(n, m);
    Edge e2 = graph.createEdge(n, m);
    Edge e3 = graph.createEdge(n, m);
    Edge e4 = graph.createEdge(n, m);
    Node k = graph.createNode();
    IndexMap primary = new IndexMap();
    primary.set(e1, e2);
    primary.set(e3, n);
    primary.set(k, m);
    IndexMap nodeMap = new IndexMap();
    nodeMap.set(n, "N");
    nodeMap.set(m, "M");
    IndexMap edgeMap = new IndexMap();
    edgeMap.set(e2, "w2");
    edgeMap.set(e4, "w4");
    ComposedMapOwner owner = new ComposedMapOwner(primary, nodeMap, edgeMap);
    // e1 maps through primary to e2, giving w2; e4 has no primary entry and is looked up as
    // itself, giving w4.
    assertEquals("w2", owner.createEdgeMap().get(e1));
    assertEquals("w4", owner.createEdgeMap().get(e4));
    // Node lookups follow the same rule: e3 goes to n, m is looked up as itself, and k goes to m.
    assertEquals("N", owner.createNodeMap().get(e3));
    assertEquals("M", owner.createNodeMap().get(m));
    assertEquals("M", owner.createNodeMap().get(k));
    // checked: a mapping to the wrong kind of element yields null
    assertNull(owner.createEdgeMap().get(e3));
    assertNull(owner.createNodeMap().get(e1));
  }

  @Test
  public void translatorTranslatesPathsAndValues() {
    PathInfo pi = new PathInfo() {};
    ValueWrapper w = new ValueWrapper() {};
    ValueWrapper untranslated = new ValueWrapper() {};
    IndexMap translations = new IndexMap();
    translations.set(pi, "P");
    translations.set(w, "W");
    IndexMap paths = new IndexMap();
    paths.set("n1", pi);
    paths.set("n2", "s");
    IndexMap values = new IndexMap();
    values.set("e", w);
    values.set("f", "t");
    values.set("u", untranslated);
    ValueTranslator translator = new ValueTranslator(translations);
    assertEquals("P", translator.createPathLookup(paths).get("n1"));
    // n2 holds a plain string rather than a PathInfo, so its lookup yields null.
    assertNull(translator.createPathLookup(paths).get("n2"));
    assertEquals("W", translator.createValueMap(values).get("e"));
    assertEquals("t", translator.createValueMap(values).get("f"));
    // A wrapper with no entry in the translations comes back as the same instance.
    assertSame(untranslated, translator.createValueMap(values).get("u"));
  }
}
