package layout.core;

/**
 * A segment of an edge, with its settings and the end it attaches to.
 */
public class EdgeElement implements LayoutElement {
  private final EdgeSettings settings;
  private final EdgeEnd end;

  public EdgeElement(EdgeSettings settings, EdgeEnd end) {
    this.settings = settings;
    this.end = end;
  }

  public EdgeSettings getSettings() {
    return settings;
  }

  public EdgeEnd getEnd() {
    return end;
  }
}
