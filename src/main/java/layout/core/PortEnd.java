package layout.core;

/**
 * An edge end at a port.
 */
public interface PortEnd extends EdgeEnd {
}
