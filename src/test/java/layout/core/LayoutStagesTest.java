package layout.core;

import static org.junit.Assert.*;

import app.reflect.Edge;
import app.reflect.EdgeCursor;
import app.reflect.IndexMap;
import app.reflect.Node;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class LayoutStagesTest {
  LayoutGraph g = new LayoutGraph();
  Node a, b, c;
  Edge e0, e1, e2;
  NodeGeometry ga = new NodeGeometry(0, 0, 30, 20);
  IndexMap nm = new IndexMap();
  IndexMap em = new IndexMap();

  /** Gives the first node a new box; accepts no graph. */
  static class MoveFirst implements LayoutConfig {
    final NodeGeometry moved = new NodeGeometry(5, 5, 1, 1);

    public boolean canLayout(LayoutGraph graph) {
      return false;
    }

    public void doLayout(LayoutGraph graph) {
      graph.setNodeGeometry(graph.getNodeArray()[0], moved);
    }
  }

  @Before
  public void setUp() {
    a = g.createNode();
    b = g.createNode();
    c = g.createNode();
    e0 = g.createEdge(a, b);
    e1 = g.createEdge(b, c);
    e2 = g.createEdge(a, c);
    g.setNodeGeometry(a, ga);
    g.setNodeGeometry(b, new NodeGeometry(50, 10, 30, 20));
    nm.set(a, "z");
    nm.set(b, "x");
    nm.set(c, "y");
    em.set(e0, 3);
    em.set(e1, 1);
    em.set(e2, 2);
  }

  void registerOrder() {
    g.addDataProvider(NormalizingOrderStage.comparableNodeKey, nm);
    g.addDataProvider(NormalizingOrderStage.comparableEdgeKey, em);
  }

  static List list(EdgeCursor ec) {
    List result = new ArrayList();
    for (; ec.ok(); ec.next()) {
      result.add(ec.edge());
    }
    return result;
  }

  void assertSorted() {
    assertArrayEquals(new Node[] {b, c, a}, g.getNodeArray());
    assertArrayEquals(new Edge[] {e1, e2, e0}, g.getEdgeArray());
    assertEquals(2, a.index());
    assertEquals(0, e1.index());
    assertEquals(List.of(e2, e0), list(a.outEdges()));
    assertEquals(List.of(e1, e2), list(c.inEdges()));
  }

  @Test
  public void normalizeSortsIndicesAndAdjacency() {
    registerOrder();
    NormalizingOrderStage stage = new NormalizingOrderStage();
    assertTrue(stage.canLayout(g));
    stage.doLayout(g);
    assertSorted();
  }

  @Test
  public void storedIndicesRestoreThePresentOrder() {
    NormalizingOrderStage.storeComparableIndices(g, nm, em);
    assertEquals(2, nm.get(c));
    assertEquals(1, em.get(e1));
    g.hideEdge(e0);
    g.unhideEdge(e0);
    registerOrder();
    new NormalizingOrderStage().doLayout(g);
    assertArrayEquals(new Edge[] {e0, e1, e2}, g.getEdgeArray());
  }

  @Test
  public void chainLinksStagesToItsCore() {
    registerOrder();
    SequentialStageChain chain =
        new SequentialStageChain(new NormalizingOrderStage(), new NormalizingOrderStage());
    MoveFirst core = new MoveFirst();
    chain.setCoreLayouter(core);
    assertTrue(chain.canLayout(g));
    chain.doLayout(g);
    assertSorted();
    assertSame(core.moved, g.getNodeGeometry(b));
  }

  @Test
  public void delegateRunsCoreOnCopyAndAppliesIt() {
    registerOrder();
    EdgeGeometry eg = new EdgeGeometry() {};
    g.setEdgeGeometry(e0, eg);
    MoveFirst core = new MoveFirst();
    new DelegatingLayerStage(new NormalizingOrderStage(core)).doLayout(g);
    assertArrayEquals(new Node[] {a, b, c}, g.getNodeArray());
    assertSame(core.moved, g.getNodeGeometry(b));
    assertSame(ga, g.getNodeGeometry(a));
    assertSame(eg, g.getEdgeGeometry(e0));
  }

  @Test
  public void createLayouterReturnsLayoutByCallerElements() {
    LayoutDataSource result = new DelegatingLayerStage().createLayouter(g);
    assertSame(ga, result.getNodeGeometry(a));
    assertNull(result.getNodeGeometry(c));
    assertNull(result.getNodeGeometry(new LayoutGraph().createNode()));
    assertEquals(new Rectangle(0, 0, 80, 30), result.getBounds());
  }

  @Test
  public void delegateAsksItsCore() {
    assertFalse(new DelegatingLayerStage(new MoveFirst()).canLayout(g));
  }

  @Test
  public void boundsRoundOutward() {
    LayoutGraph one = new LayoutGraph();
    assertEquals(new Rectangle(), one.getBounds());
    one.setNodeGeometry(one.createNode(), new NodeGeometry(0.5, 0.5, 10, 10));
    assertEquals(new Rectangle(0, 0, 11, 11), one.getBounds());
  }

  @Test
  public void checkedMistakes() {
    g.addDataProvider(NormalizingOrderStage.comparableNodeKey, nm);
    try {
      new DelegatingLayerStage(new NormalizingOrderStage()).doLayout(g);
      fail();
    } catch (IllegalStateException ex) {
      assertTrue(ex.getMessage().contains("COMPARABLE_EDGE_DPKEY"));
    }
    g.removeDataProvider(NormalizingOrderStage.comparableNodeKey);
    g.addDataProvider(NormalizingOrderStage.comparableEdgeKey, em);
    try {
      new NormalizingOrderStage().doLayout(g);
      fail();
    } catch (IllegalStateException ex) {
      assertTrue(ex.getMessage().contains("COMPARABLE_NODE_DPKEY"));
    }
    assertArrayEquals(new Node[] {a, b, c}, g.getNodeArray());
    assertArrayEquals(new Edge[] {e0, e1, e2}, g.getEdgeArray());

    DelegatingLayerStage noCore = new DelegatingLayerStage();
    assertTrue(noCore.canLayout(g));
    noCore.doLayout(g);
    assertSame(ga, g.getNodeGeometry(a));
  }
}
