package com.qq.e.comm.plugin.util;

public class MiniProgramHelper {
    public static void launch(org.json.JSONObject p0, org.json.JSONObject p1, java.lang.String p2, int p3, boolean p4) {}
}
