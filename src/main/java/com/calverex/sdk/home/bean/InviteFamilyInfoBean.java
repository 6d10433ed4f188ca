/*
 * An empty bean class that declares no fields or methods.
 */
package com.calverex.sdk.home.bean;

public class InviteFamilyInfoBean {
}
