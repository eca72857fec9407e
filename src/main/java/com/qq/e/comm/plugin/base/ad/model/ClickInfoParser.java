package com.qq.e.comm.plugin.base.ad.model;

public class ClickInfoParser {
    public static com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo.RewardInfo parseRewardInfo(org.json.JSONObject p0) { return null; }
}
