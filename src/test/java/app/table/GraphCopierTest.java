package app.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.reflect.Edge;
import app.reflect.Graph;
import app.reflect.Node;
import org.junit.Test;

public class GraphCopierTest {
    private final Graph source = new Graph();
    private final Node a = source.createNode();
    private final Node b = source.createNode();
    private final Node c = source.createNode();
    private final Edge e1 = source.createEdge(a, b);
    private final Edge e2 = source.createEdge(b, c);
    private final GraphCopier copier = new GraphCopier();

    /** Asserts that the target holds three nodes and the chain x->y->z as its two edges. */
    private static void assertChain(Graph t) {
        Edge[] edges = t.getEdgeArray();
        assertEquals(3, t.getNodeArray().length);
        assertEquals(2, edges.length);
        assertSame(edges[0].getTarget(), edges[1].getSource());
        assertNotSame(edges[0].getSource(), edges[1].getTarget());
        assertNotSame(edges[0].getSource(), edges[0].getTarget());
    }

    @Test
    public void copyIntoOneTarget() {
        Graph t = new Graph();
        copier.copy(source, new Graph[] {t});
        assertChain(t);
        Edge copy1 = t.getEdgeArray()[0];
        Edge copy2 = t.getEdgeArray()[1];

        t.hideEdge(copy1);
        copier.copy(source, new Graph[] {t});
        assertEquals(2, t.getEdgeArray().length);
        assertSame(copy2, t.getEdgeArray()[0]);
        assertSame(copy1, t.getEdgeArray()[1]);
        assertSame(t, copy1.getGraph());
    }

    @Test
    public void copyThroughNestedTargets() {
        Graph t1 = new Graph();
        Graph t2 = new Graph();
        copier.copy(source, new Graph[] {t1, t2});
        assertChain(t1);
        assertChain(t2);
    }

    @Test
    public void copyOneEdge() {
        Graph t = new Graph();
        copier.copyEdge(source, e2, t);
        copier.copyEdge(source, e2, t);
        assertEquals(2, t.getNodeArray().length);
        assertEquals(1, t.getEdgeArray().length);
        Edge copy = t.getEdgeArray()[0];
        assertSame(t.getNodeArray()[0], copy.getSource());
        assertSame(t.getNodeArray()[1], copy.getTarget());
    }

    @Test
    public void copyingTwiceDoesNotDuplicate() {
        Graph t = new Graph();
        copier.copy(source, new Graph[] {t});
        Edge[] first = t.getEdgeArray();
        copier.copy(source, new Graph[] {t});
        assertEquals(3, t.getNodeArray().length);
        assertSame(first[0], t.getEdgeArray()[0]);
        assertSame(first[1], t.getEdgeArray()[1]);

        Edge copy1 = first[0];
        Node aCopy = copy1.getSource();
        t.hideEdge(copy1);
        t.hideNode(aCopy);
        copier.copy(source, new Graph[] {t});
        Edge fresh = t.getEdgeArray()[1];
        assertNotSame(copy1, fresh);
        assertNull(copy1.getGraph());
        assertSame(copy1.getTarget(), fresh.getTarget());
        assertNotSame(aCopy, fresh.getSource());
        assertSame(t, fresh.getSource().getGraph());
    }
}
