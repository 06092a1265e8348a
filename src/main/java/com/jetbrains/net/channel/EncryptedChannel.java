/*
 * Stores a payload encoded by ByteCodec under a key built from the constructor arguments. open
 * returns a Result wrapping a two-slot Builder that holds the owning ChannelOpener and a Reader2
 * over the encoded bytes. The contexts are fixed constants XORed with disp, and three of them
 * match those in ChannelOpener. ChannelOpener.open reads and inverts this class's static flag.
 */
package com.jetbrains.net.channel;

import com.intellij.ide.shared.Fix;
import com.jetbrains.platform.internal.core.security.codec.ByteCodec;
import com.jetbrains.protocol.wire.Builder;
import com.jetbrains.protocol.wire.Element;
import com.jetbrains.protocol.wire.Flags;
import com.jetbrains.protocol.wire.Reader2;
import com.jetbrains.protocol.wire.Result;

import app.table.HashChain;

public class EncryptedChannel extends Flags {
    // region Key
    private final static long keyMask = HashChain.hashLong(8195573850614460240L, -4533141660764559904L, null)
                                                   .advance(154472391731712L);
    // endregion

    private static boolean flag;

    private byte[] data;

    private ChannelOpener owner;

    public EncryptedChannel(int value, ChannelOpener owner, short keyPart, int execState, byte[] payload) {
        // Puts value in the top 32 bits, the low 16 bits of keyPart in bits 16-31, and the low 16
        // bits of execState in bits 0-15. For example, 1, 2, 3 gives 0x0000000100020003.
        long key = ((((long)value) << 32) | (((long)keyPart) << 48 >>> 32) | (((long)execState) << 48 >>> 48));
        key = keyMask ^ key ^ 0x15bf0e2aff97L;
        // The mixed key is split into its top 16 bits, its next 16 bits and its low 32 bits, which
        // are the three key arguments for ByteCodec.encode.
        char keyHigh = (char)(key >>> 48);
        char keyMiddle = (char)(key << 16 >>> 48);
        int keyLow = (int)(key << 32 >>> 32);
        this.data = ByteCodec.encode(keyHigh, keyMiddle, keyLow, payload);
        this.owner = owner;
    }

    @Override
    public Element open(long disp) {
        long handlerCtx = 0x57d2e4dbcd70L ^ disp;
        long callDispatch = 0x1046695481cL ^ disp;
        long simEscape = 0x456d97fef6d7L ^ disp;
        long callContext = 0x77de36654f3eL ^ disp;
        Builder builder = new Builder(2, handlerCtx);
        builder.put(callDispatch, this.owner);
        boolean clear = isFlagClear();
        // The Reader2 gets the encoded bytes, not the original payload.
        builder.put(callDispatch, new Reader2(this.data, simEscape));
        Result result = new Result(callContext, builder);
        // With the flag set, Fix's buffer is replaced by a one-element array. ChannelOpener.open
        // only inverts this flag when Fix.getBuffer() is null.
        if (!clear) {
            Fix.setBuffer(new int[1]);
        }
        return result;
    }

    // region Flags

    public static void setFlag(boolean flag) {
        EncryptedChannel.flag = flag;
    }

    public static boolean getFlag() {
        return flag;
    }

    public static boolean isFlagClear() {
        return !getFlag();
    }

    static {
        // This sets the flag only when it is already true, so the flag stays false after class
        // load.
        if (!isFlagClear()) {
            setFlag(true);
        }
    }
    // endregion
}
