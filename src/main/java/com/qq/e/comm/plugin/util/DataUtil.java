package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

/**
 * Checks on values read from ad data.
 */
public class DataUtil {

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }
}
