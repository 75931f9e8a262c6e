package com.selrivia.woaiphonics;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.selrivia.woaiphonics";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100400;
  public static final String VERSION_NAME = "1.0.4";
  public static final int API_SETTING = 2;
}
