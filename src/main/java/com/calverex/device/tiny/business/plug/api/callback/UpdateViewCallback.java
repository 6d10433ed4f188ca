/*
 * An interface that declares no methods, so it serves as a type only.
 */
package com.calverex.device.tiny.business.plug.api.callback;

public interface UpdateViewCallback {
}
