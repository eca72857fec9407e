package com.tencent.ams.fusion.service.splash;

/**
 * Constants of the fusion splash SDK.
 */
public class SplashConstants {
    /** The SDK version reported with exposures. */
    public static final String SDK_VERSION_CODE = "1.0.0";
}
