package com.qq.e.comm.plugin.tangramrewardvideo.controller.model;

public class RewardDataConverter {
    public static org.json.JSONObject toClickResultJson(com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult p0, boolean p1) { return null; }
    public static java.lang.String toJsonString(com.qq.e.comm.plugin.tangramrewardvideo.controller.model.RewardAdInfo p0) { return null; }
}
