package com.calsania.lvdaocheng;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calsania.lvdaocheng";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zibo";
  public static final int VERSION_CODE = 30048;
  public static final String VERSION_NAME = "3.0.48";
}
