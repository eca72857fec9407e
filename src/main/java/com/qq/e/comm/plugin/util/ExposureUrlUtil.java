package com.qq.e.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.managers.status.SDKStatus;

/**
 * Exposure urls as they are sent: the time macros (__TS__ in ms, __TS_S__ in s) filled in, and the
 * SDK version appended as "sdk_ver" (unless the url has it already).
 */
public class ExposureUrlUtil {

    public static String replaceMacros(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        long now = System.currentTimeMillis();
        return url.replace("__TS_S__", String.valueOf(now / 1000)).replace("__TS__", String.valueOf(now));
    }

    public static String appendParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("sdk_ver") != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter("sdk_ver", SDKStatus.SDK_VERSION).build().toString();
    }
}
