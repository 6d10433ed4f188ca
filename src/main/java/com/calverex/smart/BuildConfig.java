package com.calverex.smart;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calverex.smart";
  public static final String BUILD_TYPE = "release";
}
