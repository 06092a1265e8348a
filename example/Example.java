/*
 * Runs one small demonstration after another and prints each outcome. It encodes two wire objects
 * to hex, orders three named nodes, routes two grouped edges that leave one node, registers
 * context handlers and a node realizer config, paints a graph with a magnifier into a PNG, lays
 * out one edge on a routing grid, and copies a three-node graph. The sections share no local
 * objects, only the helper methods box, encode and hex at the end, so each can be changed or
 * removed on its own. main lets every exception propagate.
 */
package example;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import app.geom.IntersectionResult;
import app.geom.Point;
import app.layout.LayoutKeys;
import app.layout.polyline.StageController;
import app.reflect.Edge;
import app.reflect.Graph;
import app.reflect.IndexMap;
import app.reflect.Node;
import app.reflect.ObjectList;
import app.table.BendHandler;
import app.table.ContextRegistry;
import app.table.EdgeRealizer;
import app.table.EdgeView;
import app.table.GenericNodeRealizer;
import app.table.GraphCanvas;
import app.table.GraphCopier;
import app.table.Initializer;
import app.table.LayoutContext;
import app.table.MagnifierViewMode;
import app.table.NodeState;
import app.table.RealizerGraph;
import app.table.RealizerRegistry;
import app.table.RoutingGrid;
import com.jetbrains.net.channel.ChannelOpener;
import com.jetbrains.protocol.wire.CodedWriter;
import com.jetbrains.protocol.wire.Element;
import com.jetbrains.protocol.wire.Endpoint;
import com.jetbrains.protocol.wire.Flags;
import com.jetbrains.protocol.wire.NameRef;
import com.jetbrains.protocol.wire.Reader2;
import layout.core.LayoutGraph;
import layout.core.NodeGeometry;
import layout.core.NormalizingOrderStage;

/**
 * Uses each part of the library once on small input and prints what comes out.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // wire encoding
        NameRef ref = new NameRef("1.2.840.113549", 0, 0, 0);
        // encode serialises the item through CodedWriter into memory, and hex prints each byte as
        // two upper-case digits, so the line shows the exact encoded bytes.
        System.out.println("NameRef " + ref + " encodes as " + hex(encode(ref)));
        // The anonymous Endpoint answers every open call with a Reader2 over the single byte 9 and
        // the given disp, whatever disp is.
        ChannelOpener opener = new ChannelOpener(ref, new Endpoint() {
            public Element open(long disp) {
                return new Reader2(new byte[] {9}, disp);
            }
        });
        System.out.println("ChannelOpener sequence " + hex(encode(opener)));

        // layout stages
        LayoutGraph order = new LayoutGraph();
        // Each new node is mapped to a name, and the names go in as z, x, y, so any reordering by
        // the stage shows in the printed string.
        IndexMap names = new IndexMap();
        for (String name : new String[] {"z", "x", "y"}) {
            names.set(order.createNode(), name);
        }
        // The names are registered as the comparable node keys and an empty map as the edge keys,
        // since this graph has no edges.
        order.addDataProvider(NormalizingOrderStage.comparableNodeKey, names);
        order.addDataProvider(NormalizingOrderStage.comparableEdgeKey, new IndexMap());
        new NormalizingOrderStage().doLayout(order);
        StringBuilder sorted = new StringBuilder();
        // The node array is read after the layout, so the printed string is the order the stage
        // left the nodes in.
        for (Node v : order.getNodeArray()) {
            sorted.append(names.get(v));
        }
        System.out.println("NormalizingOrderStage node order " + sorted);

        // polyline edge routing with one source edge group
        LayoutGraph graph = new LayoutGraph();
        // box makes 30 by 30 nodes, so b lies 100 from a along x, and c lies 100 from b along y.
        Node a = box(graph, 0, 0), b = box(graph, 100, 0), c = box(graph, 100, 100);
        Edge ab = graph.createEdge(a, b), ac = graph.createEdge(a, c);
        IndexMap groups = new IndexMap();
        // Both edges map to the same plain Object, which equals only itself, so the two edges form
        // one source group.
        Object group = new Object();
        groups.set(ab, group);
        groups.set(ac, group);
        graph.addDataProvider(LayoutKeys.SOURCE_GROUP_KEY, groups);
        new StageController().doLayout(graph);
        System.out.println("StageController a->b " + graph.getPath(ab) + ", a->c " + graph.getPath(ac));

        // registries
        ContextRegistry contexts = new ContextRegistry();
        // Registers the registry's own default handlers under the key ortho, then looks up the
        // BendHandler among them and prints only its class name.
        contexts.register("ortho", contexts.defaultHandlers());
        System.out.println("ContextRegistry " + contexts.keys() + " bend handler "
                + contexts.lookup("ortho", BendHandler.class).getClass().getSimpleName());
        RealizerRegistry realizers = GenericNodeRealizer.getRegistry();
        Map config = realizers.createMap();
        // The config map is keyed by interface class; the Initializer put under Initializer.class
        // only prints, so the output shows whether and when it runs.
        config.put(Initializer.class, new Initializer() {
            public void initialize(GenericNodeRealizer realizer) {
                System.out.println("Initializer ran for the \"round\" config");
            }
        });
        realizers.register("round", config);
        realizers.setRealizer(new GenericNodeRealizer(), "round");
        System.out.println("RealizerRegistry configs " + realizers.getConfigNames());

        // magnifier, painted twice: the lens shows on the second paint
        GraphCanvas canvas = new GraphCanvas();
        // Creates one node and gives its realizer a 20 by 20 frame at (100, 100), so the magnifier
        // moved to (110, 110) sits on the node's centre.
        canvas.getGraph().getRealizer(canvas.getGraph().createNode()).setFrame(100, 100, 20, 20);
        // The canvas size matches the 400 by 300 image, so the whole view is painted into it.
        canvas.setSize(400, 300);
        new MagnifierViewMode(canvas).moveTo(110, 110);
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 2; i++) {
            // Each pass takes a fresh Graphics2D, clears the image to white and disposes the
            // graphics after painting, so the second paint is not drawn over the first.
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 400, 300);
            canvas.paint(g);
            g.dispose();
        }
        // ImageIO.write fails when the target directory does not exist, so it must be there before
        // this runs.
        File png = new File("target/magnifier.png");
        ImageIO.write(image, "png", png);
        System.out.println("Magnifier painted into " + png);

        // grid edge layout
        RealizerGraph edges = new RealizerGraph();
        // One edge between two fresh nodes; its realizer gets a label list holding one Point at
        // the origin with no region.
        Edge e = edges.createEdge(edges.createNode(), edges.createNode());
        ObjectList labels = new ObjectList();
        labels.add(new Point(IntersectionResult.DEFAULT, null));
        edges.setRealizer(e, new EdgeRealizer(labels, 1, new Point(new IntersectionResult(12, 25), null), 4, null, null));
        EdgeView view = new EdgeView(e, new Point(new IntersectionResult(5, 5), null));
        new RoutingGrid(10).layout(new LayoutContext(view, 0, 30, true));
        // The layout result is read back from the view's state and cast to NodeState; any other
        // state type throws ClassCastException here.
        NodeState state = (NodeState) view.getState();
        System.out.println("RoutingGrid edge ends in cell row " + state.getParentIndex() + ", column " + state.getLevel());

        // graph copy
        Graph source = new Graph();
        // The two edges form the chain s1 to s2 to s3; the printed counts are read from the target
        // after the copy.
        Node s1 = source.createNode(), s2 = source.createNode(), s3 = source.createNode();
        source.createEdge(s1, s2);
        source.createEdge(s2, s3);
        Graph target = new Graph();
        // copy takes an array of target graphs; here only one graph receives the copy.
        new GraphCopier().copy(source, new Graph[] {target});
        System.out.println("GraphCopier copied " + target.getNodeArray().length + " nodes and "
                + target.getEdgeArray().length + " edges");
    }

    /**
     * Adds a node with a 30 by 30 geometry at the given x and y and returns it, so the routing
     * demo has boxes of equal size.
     */
    private static Node box(LayoutGraph graph, double x, double y) {
        Node v = graph.createNode();
        graph.setNodeGeometry(v, new NodeGeometry(x, y, 30, 30));
        return v;
    }

    /**
     * Collects everything CodedWriter writes for the item in memory and returns those bytes.
     */
    private static byte[] encode(Flags item) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CodedWriter(out).writeObject(item, 0);
        return out.toByteArray();
    }

    /**
     * String.format turns a negative byte into its unsigned value, so -1 prints as FF; the
     * trailing space is trimmed.
     */
    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte x : bytes) {
            s.append(String.format("%02X ", x));
        }
        return s.toString().trim();
    }
}
