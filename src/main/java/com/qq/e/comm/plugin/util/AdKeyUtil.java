package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

/**
 * Keys that name one ad placement of one app (and optionally one ad): "appId_posId[_extra]".
 */
public class AdKeyUtil {
    public static String buildKey(String appId, String posId, String extra) {
        StringBuilder key = new StringBuilder();
        key.append(appId == null ? "" : appId).append('_').append(posId == null ? "" : posId);
        if (!TextUtils.isEmpty(extra)) {
            key.append('_').append(extra);
        }
        return key.toString();
    }
}
