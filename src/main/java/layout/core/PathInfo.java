package layout.core;

/**
 * A path value that a value translator translates.
 */
public interface PathInfo {
}
