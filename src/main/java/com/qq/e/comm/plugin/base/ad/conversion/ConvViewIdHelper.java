package com.qq.e.comm.plugin.base.ad.conversion;

import android.text.TextUtils;

import com.qq.e.comm.util.Md5Util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of conversion views: each view shown for an ad's conversion source gets its own id (MD5 of
 * the source, the time and a counter), so the reports of one view can be told apart.
 */
public class ConvViewIdHelper {
    private static final AtomicLong COUNTER = new AtomicLong();

    /** "" when the ad names no conversion source. */
    public static String generate(String convSource) {
        if (TextUtils.isEmpty(convSource)) {
            return "";
        }
        return Md5Util.encode(convSource + "_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet());
    }
}
