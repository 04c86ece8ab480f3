/*
 * Checks Arrays.contain: a null or empty array gives false, and otherwise it gives true only when
 * the value is among the elements.
 */
package com.ly.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ArraysTest {

    @Test
    public void contain() {
        assertFalse(Arrays.contain(null, "a"));
        assertFalse(Arrays.contain(new Object[0], "a"));
        assertTrue(Arrays.contain(new Object[] {"a", "b"}, "b"));
        assertFalse(Arrays.contain(new Object[] {"a", "b"}, "c"));
    }
}
