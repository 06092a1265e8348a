package com.jetbrains.net.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;

import app.table.HashChain;
import com.intellij.ide.shared.Fix;
import com.jetbrains.protocol.wire.CodedWriter;
import com.jetbrains.protocol.wire.Element;
import com.jetbrains.protocol.wire.Endpoint;
import com.jetbrains.protocol.wire.Flags;
import com.jetbrains.protocol.wire.NameRef;
import com.jetbrains.protocol.wire.Reader2;

public class ChannelTest {
    private static final byte[] SESSION = {0x06, 0x06, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D};

    private final ChannelOpener opener = new ChannelOpener(new NameRef("1.2.840.113549", 0, 0, 0), new Endpoint() {
        @Override
        public Element open(long disp) {
            return new Reader2(new byte[] {9}, disp);
        }
    });

    @Before
    public void clearSharedState() {
        EncryptedChannel.setFlag(false);
        Fix.setBuffer(null);
    }

    private static byte[] encode(Flags item) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CodedWriter(out).writeObject(item, 0);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    @Test
    public void openerLeavesEndpointOutEveryOtherOpen() throws Exception {
        assertArrayEquals(concat(new byte[] {0x30, 11}, SESSION, new byte[] {0x04, 1, 9}), encode(opener.open(0)));
        assertTrue(EncryptedChannel.getFlag());
        assertArrayEquals(concat(new byte[] {0x30, 8}, SESSION), encode(opener.open(0)));
        assertFalse(EncryptedChannel.getFlag());
    }

    @Test
    public void channelSendsOwnerAndEncodedPayloadAndStopsTheFlipping() throws Exception {
        EncryptedChannel.setFlag(true);
        // the constructor's mixed key: the class seed ^ (1, 2, 3 packed) ^ its constant
        long evalOrder = HashChain.hashLong(8195573850614460240L, -4533141660764559904L, null)
                .advance(154472391731712L);
        long key = evalOrder ^ 0x0000000100020003L ^ 0x15bf0e2aff97L;
        byte[] payload = {1, 2, 3};
        EncryptedChannel channel = new EncryptedChannel(1, opener, (short) 2, 3, payload);

        byte[] encoded = {(byte) (1 ^ key >>> 56), (byte) (2 ^ key >>> 48), (byte) (3 ^ key >>> 40)};
        assertArrayEquals(concat(new byte[] {0x30, 15, 0x30, 8}, SESSION, new byte[] {0x04, 3}, encoded),
                encode(channel.open(0)));
        assertArrayEquals(new byte[] {1, 2, 3}, payload);
        assertEquals(1, Fix.getBuffer().length);
        assertFalse(EncryptedChannel.getFlag());
        opener.open(0);
        assertFalse(EncryptedChannel.getFlag());
    }
}
