package com.qq.e.comm.plugin.util;

public class ActivityUtil {
    public static android.app.Activity getActivity(android.content.Context p0) { return null; }
}
