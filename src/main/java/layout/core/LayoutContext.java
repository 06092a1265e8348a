package layout.core;

/**
 * A layout element with the data it is scored by.
 */
public class LayoutContext {
  private final LayoutElement element;
  private final Object data;

  public LayoutContext(LayoutElement element, Object data) {
    this.element = element;
    this.data = data;
  }

  public LayoutElement getElement() {
    return element;
  }

  public Object getData() {
    return data;
  }
}
