package com.qq.e.comm.plugin.proxy;

public class VideoCacheProxyEventListener {
    public void onReceiveEvent(int p0) {}
}
