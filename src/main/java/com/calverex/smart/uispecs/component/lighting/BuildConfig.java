package com.calverex.smart.uispecs.component.lighting;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calverex.smart.uispecs.component.lighting";
  public static final String BUILD_TYPE = "release";
}
