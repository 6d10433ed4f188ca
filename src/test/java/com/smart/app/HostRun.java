package com.smart.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.security.Security;
import java.util.function.BooleanSupplier;

import keystore.AndroidKeyStoreProvider;

/**
 * What a run on the Robolectric host needs: the device OS's key store, and a way to wait for work
 * that the SDK does off the main thread and hands back to it.
 */
public final class HostRun {
    private HostRun() {
    }

    /**
     * Installs the "AndroidKeyStore" provider, as the device's OS has it; each Robolectric sandbox
     * loads Android's classes anew, so the provider is replaced by one of this sandbox.
     */
    public static void installKeyStore() {
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    /** Runs the main looper's due work until done, for up to five seconds of real time. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out");
    }
}
