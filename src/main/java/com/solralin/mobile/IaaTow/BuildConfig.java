package com.solralin.mobile.IaaTow;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solralin.mobile.HbcTow2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionHBC";
  public static final int VERSION_CODE = 176;
  public static final String VERSION_NAME = "1.76.0.10";
  public static final String BANNER_CONFIG_NAME = "hbc_prod";
}
