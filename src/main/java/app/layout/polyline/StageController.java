package app.layout.polyline;

import app.reflect.DataProvider;
import app.reflect.Edge;
import layout.core.LayoutGraph;

/**
 * Routes the edges of a layout graph as orthogonal polylines around the node boxes. In mode 2 only
 * the edges marked with Boolean.TRUE under the key are routed.
 */
public class StageController {
    static boolean halted;
    static final Object GROUP_KEY = new Object();
    static final Object DESCRIPTOR_KEY = "y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY";

    private Object key = new Object();
    private byte mode;
    private LayoutGraph graph;
    private final EdgeLayoutDescriptor defaultDescriptor = new EdgeLayoutDescriptor();
    private final Sentinel sentinel = new Sentinel();
    private final PenaltySettings penaltySettings = new PenaltySettings();

    public StageController() {
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void doLayout(LayoutGraph graph) {
        this.graph = graph;
        new PolylineEdgeRouter().run(new InstallContext(graph, this));
    }

    /** The routing rank of the edge: the index of its group's first edge, else its own. */
    Object lookup(Edge edge) {
        DataProvider groups = graph.getDataProvider(GROUP_KEY);
        EdgeGroup g = groups == null ? null : (EdgeGroup) groups.get(edge);
        return Integer.valueOf((g == null ? edge : (Edge) EdgeGroup.edges(g).get(0)).index());
    }

    EdgeLayoutDescriptor getDescriptor(Edge e) {
        DataProvider descriptors = graph.getDataProvider(DESCRIPTOR_KEY);
        Object d = descriptors == null ? null : descriptors.get(e);
        return d instanceof EdgeLayoutDescriptor ? (EdgeLayoutDescriptor) d : defaultDescriptor;
    }

    EdgeLayoutDescriptor getDefaultDescriptor() {
        return defaultDescriptor;
    }

    Sentinel getSentinel() {
        return sentinel;
    }

    boolean isFixed(Edge e, LayoutGraph graph) {
        DataProvider marks = graph.getDataProvider(key);
        return mode == 2 && !(marks != null && Boolean.TRUE.equals(marks.get(e)));
    }

    PenaltySettings getPenaltySettings() {
        return penaltySettings;
    }
}
