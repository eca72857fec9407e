package com.qq.e.comm.plugin.util;

import com.qq.e.comm.constants.LoadAdParams;

/**
 * The load parameters of the ad being shown, kept for the page that shows it.
 */
public class LoadParamsHolder {
    private static volatile LoadAdParams current;

    public static void set(LoadAdParams params) {
        current = params;
    }

    public static LoadAdParams get() {
        return current;
    }
}
