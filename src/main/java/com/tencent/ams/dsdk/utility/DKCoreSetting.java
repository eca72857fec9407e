package com.tencent.ams.dsdk.utility;

/**
 * Fixed facts about the dynamic SDK core the host reports to pages (its version).
 */
public class DKCoreSetting {
    /** The version of this dynamic SDK core. */
    public static final String SDK_VERSION = "1.0.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
