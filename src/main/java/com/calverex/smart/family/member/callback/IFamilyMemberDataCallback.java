/*
 * Declares a marker interface with one type parameter and no methods.
 */
package com.calverex.smart.family.member.callback;

public interface IFamilyMemberDataCallback<T> {
}
