package com.jetbrains.protocol.wire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class NameRefTest {
    private static final String PATH = "1.2.840.113549";

    @Test
    public void keepsPathAndMakesChildren() {
        NameRef ref = new NameRef(PATH, 0, 0, 0);
        assertEquals(PATH, ref.getPath());
        assertEquals(PATH, ref.toString());
        assertEquals(PATH.hashCode(), ref.hashCode());
        assertEquals(PATH + ".1", ref.child(0, "1").getPath());
        assertTrue(ref.equals(0, new NameRef(PATH, 0, 0, 0)));
        assertFalse(ref.equals(0, new NameRef("1.2.840", 0, 0, 0)));
    }

    @Test
    public void refusesMalformedPaths() {
        // the refusals' messages are hidden strings: looking one up in the empty table is what throws
        for (String path : new String[] {null, "3.1", "1.02", "1"}) {
            assertThrows(path, ArrayIndexOutOfBoundsException.class, () -> new NameRef(path, 0, 0, 0));
        }
        NameRef ref = new NameRef(PATH, 0, 0, 0);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ref.child(0, "x"));
    }

    @Test
    public void encodesAsTaggedBase128Components() throws Exception {
        NameRef ref = new NameRef(PATH, 0, 0, 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CodedWriter(out).writeObject(ref, 0);
        assertArrayEquals(new byte[] {0x06, 0x06, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D},
                out.toByteArray());
        assertEquals(8, ref.serializedSize(0));
    }
}
