package com.intellij.ide.diagnostics;

/**
 * A fix offered for an error.
 */
public class Fix {
}
