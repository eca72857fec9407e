package com.qq.e.comm.plugin.tangramrewardvideo.cache;

public class RewardAdCache {
    public org.json.JSONArray getCachedAds() { return null; }
    public static com.qq.e.comm.plugin.tangramrewardvideo.cache.RewardAdCache getInstance() { return null; }
    public void saveAds(org.json.JSONArray p0) {}
}
