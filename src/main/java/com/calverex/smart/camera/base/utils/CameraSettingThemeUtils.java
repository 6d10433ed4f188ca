/*
 * A class with no members besides one empty nested listener interface.
 */
package com.calverex.smart.camera.base.utils;

public class CameraSettingThemeUtils {

    public interface OnGetCameraUIConfigListener {
    }
}
