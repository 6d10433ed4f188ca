/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.calverex.smart.family.base.api.bean;

public class MemberDeviceBean {
}
