package com.bratavia.berbixverify;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bratavia.berbixverify";
  public static final String BUILD_TYPE = "release";
  public static final String BRATAVIA_SDK_VERSION = "3.0.3";
}
