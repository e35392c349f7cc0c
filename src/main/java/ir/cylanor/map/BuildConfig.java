package ir.cylanor.map;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ir.cylanor.map";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "customer";
    public static final int VERSION_CODE = 160;
    public static final String VERSION_NAME = "9.0";
}
