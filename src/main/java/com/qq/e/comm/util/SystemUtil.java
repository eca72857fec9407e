package com.qq.e.comm.util;

import android.os.Build;

/**
 * Facts of the system the SDK runs on.
 */
public class SystemUtil {

    /** The device's main ABI ("arm64-v8a" ...), "" when unknown. */
    public static String getCPUABI() {
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
