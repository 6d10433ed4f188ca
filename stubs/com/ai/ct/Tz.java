package com.ai.ct;

/**
 * Stand-in for the maker's obfuscation runtime (not available): every call does nothing.
 */
public final class Tz {
    private Tz() {
    }

    public static void a() {
    }

    public static void b(int i) {
    }
}
