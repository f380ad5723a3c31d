package com.alreto.lendmoney;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "jxqmd.caredsp.com";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 1020204;
  public static final String VERSION_NAME = "1.3.3";
  public static final String API_HOST = "http://203.0.113.10:8080/";
  public static final String APPID = "2";
  public static final Boolean Config_Debug = false;
}
