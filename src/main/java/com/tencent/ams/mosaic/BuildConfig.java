package com.tencent.ams.mosaic;

/**
 * Mosaic BuildConfig
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.ams.mosaic";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "withoutPAG";
    public static final String IP_ADDRESS = "203.0.113.1";
    public static final String SDK_VERSION = "1.0.16.7";
    public static final String BUILD_TIME = "260325 11:56:31";

}
