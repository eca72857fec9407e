package com.qq.e.comm.plugin.tangramrewardvideo;

public class RewardAdOrder implements com.qq.e.comm.pi.TGRVOI {
    public RewardAdOrder() {}
    public RewardAdOrder(java.lang.String p0, java.lang.String p1) {}
    public RewardAdOrder(java.lang.String p0, org.json.JSONObject p1) {}
    public java.lang.String getCacheFileKey() { return null; }
    public void setExpireTime(long p0) {}
    public void setShowNum(int p0) {}
}
