package com.intellij.ide.patch;

/**
 * A fix held in the shared pool of references.
 */
public class Fix {
}
