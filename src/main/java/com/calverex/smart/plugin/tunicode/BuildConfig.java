package com.calverex.smart.plugin.tunicode;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.calverex.smart.plugin.tunicode";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0.0";

  public static final String VERSION_NAME_FULL = "1.0.0";

  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.calverex.smart.plugin.tunicode";
}
