package com.qq.e.comm.plugin.base.ad.model;

public class RequestStrategyInfo {
    public RequestStrategyInfo() {}
    public RequestStrategyInfo(org.json.JSONObject p0) {}
}
