/*
 * Declares an empty interface with no methods, usable only as a marker.
 */
package com.calverex.smart.camera.base.model;

public interface IPanelModel {
}
