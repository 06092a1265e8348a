/*
 * Keeps nodes and edges in lists whose order gives their index, and lists each edge also among its
 * source's out-edges and its target's in-edges. Hiding takes an element out of these lists, clears
 * its graph and renumbers the rest; unhiding appends it again with the next index, so hiding then
 * unhiding moves an element to the end. The arrays and edge cursors it hands out are snapshots.
 */
package app.reflect;

import java.util.ArrayList;
import java.util.List;

/**
 * A directed graph. An element's index is its position among the visible elements; a hidden
 * element belongs to no graph until it is unhidden, which appends it again.
 */
public class Graph {
    private final List nodeList = new ArrayList();
    private final List edgeList = new ArrayList();
    private final List owners = new ArrayList();

    public Graph() {
    }

    public Node createNode() {
        Node v = new Node();
        unhideNode(v);
        return v;
    }

    public Edge createEdge(Node source, Node target) {
        Edge e = new Edge(source, target);
        unhideEdge(e);
        return e;
    }

    public NodeCursor nodes() {
        return new NodeCursor(nodeList);
    }

    public EdgeCursor edges() {
        return new EdgeCursor(edgeList);
    }

    public Node[] getNodeArray() {
        return (Node[]) nodeList.toArray(new Node[0]);
    }

    public Edge[] getEdgeArray() {
        return (Edge[]) edgeList.toArray(new Edge[0]);
    }

    public void hideNode(Node v) {
        nodeList.remove(v);
        v.graph = null;
        // Renumbers every remaining node so indices stay 0..n-1 without gaps; hiding index 1 of 0,
        // 1, 2 turns the last node into 1.
        for (int i = 0; i < nodeList.size(); i++) {
            ((Node) nodeList.get(i)).index = i;
        }
    }

    public void unhideNode(Node v) {
        // The new index is the current count, placing the element last.
        v.index = nodeList.size();
        v.graph = this;
        nodeList.add(v);
    }

    public void hideEdge(Edge e) {
        edgeList.remove(e);
        // The edge also leaves its end nodes' adjacency lists, so it is no longer reached from
        // them.
        e.source().out.remove(e);
        e.target().in.remove(e);
        e.graph = null;
        for (int i = 0; i < edgeList.size(); i++) {
            ((Edge) edgeList.get(i)).index = i;
        }
    }

    public void unhideEdge(Edge e) {
        e.index = edgeList.size();
        e.graph = this;
        edgeList.add(e);
        e.source().out.add(e);
        e.target().in.add(e);
    }

    /**
     * Same as unhideEdge: the edge comes back last, not at its former index.
     */
    public void reinsertEdge(Edge e) {
        unhideEdge(e);
    }

    /** Moves the edge to the end of its source's out-edges and its target's in-edges. */
    public void reorderEdge(Edge e) {
        // Only the adjacency order changes; the edge's index and its place in the edge list stay
        // as they were.
        e.source().out.remove(e);
        e.source().out.add(e);
        e.target().in.remove(e);
        e.target().in.add(e);
    }

    public void addOwner(Object owner) {
        owners.add(owner);
    }

    public void removeOwner(Object owner) {
        owners.remove(owner);
    }
}
