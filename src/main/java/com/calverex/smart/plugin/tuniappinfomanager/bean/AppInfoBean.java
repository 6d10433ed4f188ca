/*
 * Holds the app details that the app-info plugin returns, as public fields with no logic of their
 * own.
 */
package com.calverex.smart.plugin.tuniappinfomanager.bean;

public class AppInfoBean {
    public String appVersion;
    public String appName;
    public String appIcon;
    public String language;
    public String countryCode;
    public String regionCode;
    public long serverTimestamp;
    public String appEnv;
    public String appBundleId;
    public String appScheme;
    public String appId;
}
