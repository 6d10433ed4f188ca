/*
 * Declares an empty interface with no methods, usable only as a marker.
 */
package com.calverex.smart.homepage.exposure.api;

public interface OnExposeCallback {
}
