package com.qq.e.comm.plugin.util;

public class SafeAreaUtil {
    public static org.json.JSONObject getSafeAreaInsets(android.view.View p0) { return null; }
}
