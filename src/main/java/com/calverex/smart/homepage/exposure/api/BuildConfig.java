package com.calverex.smart.homepage.exposure.api;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.calverex.smart.homepage.exposure.api";
  public static final String BUILD_TYPE = "release";
}
