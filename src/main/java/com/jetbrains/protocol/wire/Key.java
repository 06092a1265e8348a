package com.jetbrains.protocol.wire;

/**
 * A key of the shared reference instances.
 */
class Key {
}
