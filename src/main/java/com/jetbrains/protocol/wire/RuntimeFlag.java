package com.jetbrains.protocol.wire;

/**
 * The flag of the running runtime: its version, set in every running JVM.
 */
class RuntimeFlag {
    static String get() {
        return System.getProperty("java.version");
    }
}
