package com.qq.e.comm.plugin.tangramrewardvideo.handler;

public class TangramRewardVideoHandler {
    public java.lang.String getServiceName() { return null; }
}
