package com.qq.e.comm.plugin.util;

public class ToastUtil {
    public static void show(java.lang.String p0) {}
}
