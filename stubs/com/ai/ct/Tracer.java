package com.ai.ct;

/**
 * Stand-in for the maker's obfuscation runtime (not available): every call does nothing.
 */
public final class Tracer {
    private Tracer() {
    }

    public static void enter() {
    }

    public static void mark() {
    }

    public static void mark(int i) {
    }

    public static void markValue(int i) {
    }

    public static void step(int i) {
    }
}
