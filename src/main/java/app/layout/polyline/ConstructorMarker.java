package app.layout.polyline;

/**
 * Selects a package-level constructor; it is never instantiated.
 */
final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
