package com.common.newstatistic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.common.newstatistic";
  public static final String BUILD_TYPE = "debug";
    public static final String VERSION_NAME = "2.4.3.9";
}
