/*
 * Checks under Robolectric that the app started from the manifest is a SmartApplication, and that
 * the SDK's four application and context getters return that very instance.
 */
package com.smart.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.sdk.ThingBaseSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartApplicationTest {

    @Test
    public void bootsFromTheManifestAndHandsItselfToTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SmartApplication);
        // assertSame compares identity, so any other object standing for the app, even of the same
        // class, fails here.
        assertSame(app, ThingSmartSdk.getApplication());
        assertSame(app, ThingBaseSdk.getApplication());
        assertSame(app, ThingSmartNetWork.getAppContext());
        assertSame(app, ThingUtil.getSystemApp());
    }
}
