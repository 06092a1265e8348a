package app.layout;

/**
 * Keys of the edge data that the layout reads: end-point offsets from the node centre and edge
 * groups at either end.
 */
public final class LayoutKeys {
    public static final Object SOURCE_PORT_KEY = "app.layout.LayoutKeys.SOURCE_PORT_KEY";
    public static final Object TARGET_PORT_KEY = "app.layout.LayoutKeys.TARGET_PORT_KEY";
    public static final Object SOURCE_GROUP_KEY = "app.layout.LayoutKeys.SOURCE_GROUP_KEY";
    public static final Object TARGET_GROUP_KEY = "app.layout.LayoutKeys.TARGET_GROUP_KEY";

    private LayoutKeys() {
    }
}
