package com.qq.e.comm.plugin.nativeexpress.b;

public class c implements com.qq.e.comm.pi.NEADI {
    public c(android.content.Context p0, com.qq.e.tg.nativ.ADSize p1, java.lang.String p2, java.lang.String p3, com.qq.e.comm.adevent.ADListener p4) {}
}
