package com.qq.e.comm.plugin.base.ad.dynamic;

public class DynamicCallback {
    public DynamicCallback() {}
    public DynamicCallback(com.qq.e.comm.plugin.tangramrewardvideo.Callback p0) {}
}
