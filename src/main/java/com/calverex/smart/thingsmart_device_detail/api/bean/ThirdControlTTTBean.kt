/*
 * Declares a bean class with no fields, constructors or methods.
 */
package com.calverex.smart.thingsmart_device_detail.api.bean

class ThirdControlTTTBean
