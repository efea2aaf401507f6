package com.jalnotor.baseball.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.jalnotor.baseball.android";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "classic";
  public final static int VERSION_CODE = 108;
  public final static String VERSION_NAME = "2.41";
}
