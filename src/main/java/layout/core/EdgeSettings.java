package layout.core;

/**
 * The settings of an edge segment.
 */
public class EdgeSettings {
  private final byte connectionMode;

  public EdgeSettings(byte connectionMode) {
    this.connectionMode = connectionMode;
  }

  public byte getConnectionMode() {
    return connectionMode;
  }
}
