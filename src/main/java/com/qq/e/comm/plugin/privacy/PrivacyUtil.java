package com.qq.e.comm.plugin.privacy;

import com.qq.e.comm.util.Md5Util;

/**
 * How device identifiers leave the SDK when encoding is asked for (MD5, lower-case hex), and the
 * identifiers held back until the user agrees to the privacy strategy when no policy is set.
 */
public class PrivacyUtil {
    /** imei (101), imsi (104), device id (110), android id (115), oaid (1), taid (2). */
    private static final String DEFAULT_POLICY = "101,104,110,115,1,2";

    public static String getDefaultPolicy() {
        return DEFAULT_POLICY;
    }

    public static String encodeDeviceId(String value) {
        return Md5Util.encode(value);
    }

    public static String encodeAndroidId(String value) {
        return Md5Util.encode(value);
    }

    public static String encodeOtherId(String value) {
        return Md5Util.encode(value);
    }
}
