package com.intellij.ide.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HintedExceptionTest {
    @Test
    public void keepsMessageAndHint() {
        HintedException e = new HintedException("failed", "retry");
        assertEquals("failed", e.getMessage());
        assertEquals("retry", e.getHint());
        assertNull(new HintedException("failed").getHint());
    }
}
