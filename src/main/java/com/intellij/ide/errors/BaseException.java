package com.intellij.ide.errors;

/**
 * An error with a message.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
