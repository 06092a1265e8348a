package layout.util;

import app.reflect.DataProvider;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts elements by the comparable values of a data provider.
 */
public class Sorter {
  /**
   * Sorts stably, so equal elements keep their order.
   */
  public static void sort(Object[] array, Comparator comparator) {
    Arrays.sort(array, comparator);
  }

  public static Comparator createComparator(final DataProvider provider) {
    return new Comparator() {
      public int compare(Object a, Object b) {
        return ((Comparable) provider.get(a)).compareTo(provider.get(b));
      }
    };
  }
}
