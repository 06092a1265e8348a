package app.layout.polyline;

/**
 * Keys of the attributes of a grid cell.
 */
final class RouterAttributes {
    static final Object INCOMING_KEY = new Object();
    static final Object OUTGOING_KEY = new Object();

    private RouterAttributes() {
    }
}
