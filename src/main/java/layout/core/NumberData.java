package layout.core;

/**
 * A number that a layout element is scored by.
 */
public class NumberData {
  private final double value;

  public NumberData(double value) {
    this.value = value;
  }

  public double getValue() {
    return value;
  }
}
