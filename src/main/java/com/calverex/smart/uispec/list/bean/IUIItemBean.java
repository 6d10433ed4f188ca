/*
 * Declares an interface with no methods, so it only marks types.
 */
package com.calverex.smart.uispec.list.bean;

public interface IUIItemBean {
}
