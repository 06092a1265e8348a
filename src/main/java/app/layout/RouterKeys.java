package app.layout;

/**
 * Keys of the absolute end points that the edge router reads.
 */
public final class RouterKeys {
    public static final Object SOURCE_KEY = "app.layout.RouterKeys.SOURCE_KEY";
    public static final Object TARGET_KEY = "app.layout.RouterKeys.TARGET_KEY";

    private RouterKeys() {
    }
}
