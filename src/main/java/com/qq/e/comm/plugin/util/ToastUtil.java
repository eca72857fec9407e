package com.qq.e.comm.plugin.util;

/**
 * Short text toasts (on the app context, one shared toast).
 */
public class ToastUtil {
    public static void show(String message) {
        ToastHelper.showToast(message);
    }
}
