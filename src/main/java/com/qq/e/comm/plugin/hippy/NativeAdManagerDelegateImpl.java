package com.qq.e.comm.plugin.hippy;

public class NativeAdManagerDelegateImpl extends com.qq.e.comm.pi.NUADI {
    public NativeAdManagerDelegateImpl() {}
    public NativeAdManagerDelegateImpl(android.content.Context p0, java.lang.String p1, java.lang.String p2, com.qq.e.comm.adevent.ADListener p3) {}
}
