/*
 * A subtype of Numeric that adds no members of its own.
 */
package com.jetbrains.math.spec;

public interface NumericSpec extends Numeric {
}
