/*
 * Runs the nested Boot test from a plain main method through JUnitCore, so Robolectric starts the
 * app as it would in a test. The program then prints each failure's trace and exits with 0 on
 * success or 1 otherwise.
 */
package com.smart.app;

import android.app.Application;

import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.ThingSmartNetWork;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: boots the app under Robolectric, its Android host, and prints what it did.
 */
public final class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Boot.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * JUnitCore creates the test class with its no-argument constructor, so Boot is a public
     * static nested class.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Boot {
        @Test
        public void boot() {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Started " + app.getClass().getName() + " (" + app.getPackageName() + ")");
            System.out.println("SDK application: " + ThingSmartSdk.getApplication());
            System.out.println("Cloud server: " + ThingSmartNetWork.getApiServer().getClass().getName());
            System.out.println("Dp engine: " + ThingMatterController.INSTANCE.getDpEngineVersion());
        }
    }
}
