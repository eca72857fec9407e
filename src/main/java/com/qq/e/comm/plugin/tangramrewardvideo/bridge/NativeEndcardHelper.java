package com.qq.e.comm.plugin.tangramrewardvideo.bridge;

public class NativeEndcardHelper {
    public NativeEndcardHelper() {}
    public NativeEndcardHelper(android.app.Activity p0) {}
    public NativeEndcardHelper(java.lang.Object p0) {}
}
