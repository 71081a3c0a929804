package com.tg.ysrgb.gp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tg.ysrgb.gp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1597419;
  public static final String VERSION_NAME = "1.2.1597418";
}
