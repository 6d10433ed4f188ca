/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.calverex.smart.ipc.station.bean;

public class SubDeviceCoverBean {
}
