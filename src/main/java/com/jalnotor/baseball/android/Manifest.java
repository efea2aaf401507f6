package com.jalnotor.baseball.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Name of the cloud-to-device messaging permission, derived from the application package.
     */
    public static final String C2D_MESSAGE="com.jalnotor.baseball.android.permission.C2D_MESSAGE";
  }
}
