/*
 * An empty bean class that declares no fields or methods.
 */
package com.calverex.device.tiny.business.plug.api.bean;

public class ThirdControlBean {
}
