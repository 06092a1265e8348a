/*
 * A subtype of NumericSpec that adds no members of its own.
 */
package com.jetbrains.math.spec;

public interface VectorSpec extends NumericSpec {
}
