package com.qq.e.comm.managers.status;

/**
 * Version of the ad SDK shell and of the integrating build. The version code gates features
 * (callers compare it with thresholds such as 250 or 520).
 */
public class SDKStatus {
    public static final String SDK_VERSION = "4.680";
    public static final int SDK_VERSION_CODE = 680;
    public static final String SDK_BUILD_VERSION = "4.680.1550";

    private static volatile String integrationSDKVersion = SDK_VERSION;

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static int getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    public static String getSDKBuildVersion() {
        return SDK_BUILD_VERSION;
    }

    public static String getIntegrationSDKVersion() {
        return integrationSDKVersion;
    }

    public static void setIntegrationSDKVersion(String version) {
        integrationSDKVersion = version;
    }
}
