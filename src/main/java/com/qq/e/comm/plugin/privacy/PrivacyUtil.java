package com.qq.e.comm.plugin.privacy;

public class PrivacyUtil {
    public static java.lang.String encodeAndroidId(java.lang.String p0) { return null; }
    public static java.lang.String encodeDeviceId(java.lang.String p0) { return null; }
    public static java.lang.String encodeOtherId(java.lang.String p0) { return null; }
    public static java.lang.String getDefaultPolicy() { return null; }
}
