package com.qq.e.comm.plugin.base.ad.dynamic;

public class DynamicCompletion {
    public DynamicCompletion() {}
    public DynamicCompletion(com.qq.e.comm.plugin.tangramrewardvideo.Callback p0) {}
}
