package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;

import com.qq.e.comm.plugin.config.SwitchConfig;

/**
 * The status bar height in px: a positive value of the given switch key overrides the system's.
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context, String switchKey) {
        if (switchKey != null) {
            int configured = SwitchConfig.getInt(switchKey, 0);
            if (configured > 0) {
                return configured;
            }
        }
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
