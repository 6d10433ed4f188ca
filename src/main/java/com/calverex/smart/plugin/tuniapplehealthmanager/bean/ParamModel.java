/*
 * An empty parameter type with no fields or behaviour.
 */
package com.calverex.smart.plugin.tuniapplehealthmanager.bean;

public class ParamModel {
}
