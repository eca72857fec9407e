package com.qq.e.comm.plugin.tangramrewardvideo.jsbridge;

public class NativeEndCardHolder {
    public NativeEndCardHolder() {}
    public NativeEndCardHolder(android.app.Activity p0) {}
    public NativeEndCardHolder(java.lang.Object p0) {}
}
