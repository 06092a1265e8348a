/*
 * Builds a two-slot Builder that holds the session, and sometimes the endpoint, and returns it
 * wrapped in a Result from open. Each context passed to Builder and Result is a fixed constant
 * XORed with disp. open reads EncryptedChannel's static flag and may invert it, depending on Fix's
 * buffer, so the two channel classes share state across calls.
 */
package com.jetbrains.net.channel;

import com.intellij.ide.shared.Fix;
import com.jetbrains.protocol.wire.Builder;
import com.jetbrains.protocol.wire.Element;
import com.jetbrains.protocol.wire.Endpoint;
import com.jetbrains.protocol.wire.Flags;
import com.jetbrains.protocol.wire.NameRef;
import com.jetbrains.protocol.wire.Result;

public class ChannelOpener extends Flags {

    private NameRef session;
    private Endpoint endpoint;

    public ChannelOpener(NameRef session, Endpoint endpoint) {
        this.session = session;
        this.endpoint = endpoint;
    }

    @Override
    public Element open(long disp) {
        long handlerCtx = 0x57d2e4dbcd70L ^ disp;
        long callDispatch = 0x1046695481cL ^ disp;
        long callContext = 0x77de36654f3eL ^ disp;
        boolean flagSet = EncryptedChannel.getFlag();
        Builder builder = new Builder(2, handlerCtx);
        builder.put(callDispatch, this.session);
        // The endpoint is only added while the shared flag is clear.
        if (!flagSet && disp >= 0 && this.endpoint != null) {
            builder.put(callDispatch, this.endpoint);
        }
        Result r = new Result(callContext, builder);
        // While Fix's buffer stays null, the EncryptedChannel flag is inverted on each call, so
        // successive opens alternate between adding and omitting the endpoint.
        if (Fix.getBuffer() == null) {
            EncryptedChannel.setFlag(!flagSet);
        }
        return r;
    }

    // region Buffer

    private static int[] buffer;

    static {
        // Gives buffer a four-element array at class load if none is set.
        if (getBuffer() == null) {
            setBuffer(new int[4]);
        }
    }

    public static void setBuffer(int[] buffer) {
        ChannelOpener.buffer = buffer;
    }

    public static int[] getBuffer() {
        return buffer;
    }

    // endregion
}
