package com.calverex.smart.plugin.tuniapplehealthmanager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.calverex.smart.plugin.tuniapplehealthmanager";
  @Deprecated
  public static final String APPLICATION_ID = "com.calverex.smart.plugin.tuniapplehealthmanager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.3-anonymize.1";
  public static final String VERSION_NAME_DISPLAY = "1.0.3-anonymize.1";
}
