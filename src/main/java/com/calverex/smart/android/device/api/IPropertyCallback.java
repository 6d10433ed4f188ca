package com.calverex.smart.android.device.api;

/**
 * Told a device's properties.
 */
public interface IPropertyCallback<T> {
}
