package com.qq.e.comm.plugin.util;

public class IntentUtil {
    public static boolean resolveActivity(android.content.Context p0, android.content.Intent p1) { return false; }
}
