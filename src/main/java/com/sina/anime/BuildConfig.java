package com.sina.anime;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.weibo.comic";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1537;
  public static final String VERSION_NAME = "9.1.5";
}
