package com.qq.e.comm.plugin.tangramrewardvideo;

public class RewardAdStore {
    public static org.json.JSONArray getAdJsonList(java.lang.String p0, int p1) { return null; }
}
