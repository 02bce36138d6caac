package app.user2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.welreno.user";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "medical";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
