/*
 * Checks runtime permissions and names the three Bluetooth permissions that are runtime ones from
 * Android 12 (API S). hasPermissions tests each given permission, and shouldRequestPermissions
 * builds on it but asks for a request only on Android 12 and above.
 */
package com.calverex.sdk.matterlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.common.utils.L;

public class PermissionUtils {
    private static final String TAG = "PermissionsUtils";
    public static final String BLUETOOTH_CONNECT_PERMISSION = "android.permission.BLUETOOTH_CONNECT";
    public static final String BLUETOOTH_SCAN_PERMISSION = "android.permission.BLUETOOTH_SCAN";
    public static final String BLUETOOTH_ADVERTISE_PERMISSION = "android.permission.BLUETOOTH_ADVERTISE";

    /**
     * 检测是否所有的权限都已经授权
     * @param context 上下文
     * @param permissions 权限
     * @return 授权返回 true, 否则返回false
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null or empty permission list counts as granted and returns true; otherwise the loop
        // stops at the first missing permission.
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    L.i(TAG, "no Permission :" + permission);
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean shouldRequestPermissions(Context context, String... perms) {
        // Below Android 12 this returns false without checking, so callers skip the request there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            L.i(TAG, "SDK_INT is " + Build.VERSION.SDK_INT + ",needn't intercept");
            return false;
        }

        return !hasPermissions(context, perms);
    }

}
