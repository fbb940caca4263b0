package com.norlalio.parent;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.norlalio.parent.vidyanchal";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "vidyanchal";
  public static final int VERSION_CODE = 96;
  public static final String VERSION_NAME = "1.81";
  public static final boolean SCREEN_SHOT = false;
  // the server every call of the app goes to; runs and tests point it at this machine with -Dnorlalio.base_url
  public static final String BASE_URL = System.getProperty("norlalio.base_url", "http://203.0.113.10:81/v4");
}
