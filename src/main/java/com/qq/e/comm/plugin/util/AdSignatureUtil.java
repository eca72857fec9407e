package com.qq.e.comm.plugin.util;

import com.qq.e.comm.util.Md5Util;

/**
 * The signature a splash selection is stored under: the MD5 of app id, placement id and device
 * id, so a selection is only reused for the same app, position and device.
 */
public class AdSignatureUtil {
    public static String generate(String appId, String placementId, String deviceId) {
        return Md5Util.encode(String.valueOf(appId) + "_" + placementId + "_" + deviceId);
    }
}
