/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.calverex.smart.camera.devicecontrol.bean;

public class CameraSDInfoBean {
}
