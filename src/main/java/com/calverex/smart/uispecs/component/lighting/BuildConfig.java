package com.calverex.smart.uispecs.component.lighting;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.calverex.smart.uispecs.component.lighting";
  public static final String buildType = "release";
}
