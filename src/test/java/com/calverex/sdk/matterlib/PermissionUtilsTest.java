/*
 * Checks PermissionUtils against permissions granted and denied through Robolectric's
 * ShadowApplication. hasPermissions is true only once every listed permission is granted, and
 * shouldRequestPermissions is true while the permission is missing. With SDK_INT forced to 30, a
 * denied Bluetooth connect permission needs no request.
 */
package com.calverex.sdk.matterlib;

import static com.calverex.sdk.matterlib.PermissionUtils.BLUETOOTH_CONNECT_PERMISSION;
import static com.calverex.sdk.matterlib.PermissionUtils.BLUETOOTH_SCAN_PERMISSION;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void grantedOnlyWhenAllAreAndNothingToRequestBelowApi31() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        shadow.grantPermissions(BLUETOOTH_SCAN_PERMISSION);
        // Only the scan permission is granted yet, so the pair fails and connect still needs
        // requesting.
        assertFalse(PermissionUtils.hasPermissions(app, BLUETOOTH_SCAN_PERMISSION, BLUETOOTH_CONNECT_PERMISSION));
        assertTrue(PermissionUtils.shouldRequestPermissions(app, BLUETOOTH_CONNECT_PERMISSION));

        shadow.grantPermissions(BLUETOOTH_CONNECT_PERMISSION);
        assertTrue(PermissionUtils.hasPermissions(app, BLUETOOTH_SCAN_PERMISSION, BLUETOOTH_CONNECT_PERMISSION));
        assertFalse(PermissionUtils.shouldRequestPermissions(app, BLUETOOTH_CONNECT_PERMISSION));

        shadow.denyPermissions(BLUETOOTH_CONNECT_PERMISSION);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is patched by reflection; the finally block restores it so later tests see the
        // real level even if the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            assertFalse(PermissionUtils.shouldRequestPermissions(app, BLUETOOTH_CONNECT_PERMISSION));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
