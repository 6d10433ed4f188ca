package com.calverex.bouncycastle.util;

/**
 * Stand-in for the maker's relocated copy of Bouncy Castle's Arrays: hands on to the served
 * org.bouncycastle one.
 */
public final class Arrays {
    private Arrays() {
    }

    public static byte[] copyOf(byte[] data, int newLength) {
        return org.bouncycastle.util.Arrays.copyOf(data, newLength);
    }
}
