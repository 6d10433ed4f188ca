/*
 * Carries the SSID that getCurrentWifiSSID hands to its success callback.
 */
package com.calverex.smart.plugin.tuniappinfomanager.bean;

public class SystemWirelessInfoBean {
    public String ssId;
}
