package com.qq.e.comm.plugin.base.ad.request;

public class DeviceInfoProvider {
    public org.json.JSONObject getDeviceInfo(int p0) { return null; }
}
