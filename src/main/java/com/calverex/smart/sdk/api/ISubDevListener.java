/*
 * An empty listener type for sub-devices that declares no methods.
 */
package com.calverex.smart.sdk.api;

public interface ISubDevListener {
}
