/*
 * Keeps one static String array that callers set and read; it holds null until setValues is first
 * called.
 */
package com.intellij.ide.errors;

public class StringTable {
  private static String[] values;

  static {
    if (getValues() != null) {
      setValues(new String[0x3]);
    }
  }

  public static void setValues(final String[] values) {
    StringTable.values = values;
  }

  public static String[] getValues() {
    return values;
  }
}
