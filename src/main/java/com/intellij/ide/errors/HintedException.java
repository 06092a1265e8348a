/*
 * Exception holding a message and an optional hint, plus one Fix array shared by every instance
 * and replaced through the static accessors.
 */
package com.intellij.ide.errors;

import com.intellij.ide.diagnostics.Fix;
import org.jetbrains.annotations.Nullable;

public class HintedException extends BaseException {

  @Nullable
  private final String hint;
  private static Fix[] fixes;

  static {
    if (getFixes() != null) {
      setFixes(new Fix[0x3]);
    }
  }

  public HintedException(String message) {
    // Passes a null hint, so getHint returns null for exceptions built this way.
    this(message, null);
  }

  public HintedException(String message, @Nullable String hint) {
    super(message);
    this.hint = hint;
  }

  @Nullable
  public String getHint() {
    return hint;
  }

  public static void setFixes(final Fix[] fixes) {
    HintedException.fixes = fixes;
  }

  public static Fix[] getFixes() {
    return fixes;
  }
}
