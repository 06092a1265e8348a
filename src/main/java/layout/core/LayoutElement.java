package layout.core;

/**
 * An element of a layout that can be scored.
 */
public interface LayoutElement {
}
