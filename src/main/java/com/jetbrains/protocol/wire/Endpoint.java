package com.jetbrains.protocol.wire;

/**
 * The far end of a channel; the caller hands one in.
 */
public abstract class Endpoint extends Flags {
}
