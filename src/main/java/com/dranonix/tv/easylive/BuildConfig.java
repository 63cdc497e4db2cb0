package com.dranonix.tv.easylive;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.dranonix.tv.easyliveplus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "easyliveplusGoogle";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.0.1";
  public static final String FLAVOR_dranonixInfo = "easyliveplus";
  public static final Integer app_version_type = 31;
  public static final String FLAVOR_market = "google";
}
