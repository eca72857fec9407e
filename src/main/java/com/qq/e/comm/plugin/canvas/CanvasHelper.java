package com.qq.e.comm.plugin.canvas;

public class CanvasHelper {
    public static java.lang.Object dealAd(android.content.Context p0, org.json.JSONObject p1, boolean p2) { return null; }
    public static void init(android.content.Context p0, org.json.JSONObject p1, java.lang.String p2, boolean p3) {}
}
