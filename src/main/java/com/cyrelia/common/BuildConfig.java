package com.cyrelia.common;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.cyrelia.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "skin37Mobile";
  public static final boolean DEBUG = false;
  public static final String BUILD_TIME = "20241205_190829";
  public static final String GIT_SHA = "e57fb8b26";
}
