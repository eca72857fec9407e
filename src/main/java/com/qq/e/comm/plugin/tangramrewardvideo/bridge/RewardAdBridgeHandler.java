package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

public class RewardAdBridgeHandler {
    public RewardAdBridgeHandler() {}
    public RewardAdBridgeHandler(java.lang.String p0, com.qq.e.comm.plugin.tangramrewardvideo.RewardBrowserPage p1, org.json.JSONObject p2) {}
}
