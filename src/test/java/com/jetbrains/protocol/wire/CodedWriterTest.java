package com.jetbrains.protocol.wire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class CodedWriterTest {
    @Test
    public void contentsFrom128BytesTakeTheLongLengthForm() throws Exception {
        Reader2 octets = new Reader2(new byte[200], 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CodedWriter(out).writeObject(octets, 0);
        assertEquals(203, out.size());
        assertArrayEquals(new byte[] {0x04, (byte) 0x81, (byte) 200}, Arrays.copyOf(out.toByteArray(), 3));
        assertEquals(203, octets.serializedSize(0));
    }
}
