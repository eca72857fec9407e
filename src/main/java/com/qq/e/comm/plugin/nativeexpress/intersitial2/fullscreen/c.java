package com.qq.e.comm.plugin.nativeexpress.intersitial2.fullscreen;

public class c implements com.qq.e.comm.pi.ACTD {
    public c() {}
    public c(android.app.Activity p0) {}
}
