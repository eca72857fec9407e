package com.qq.e.comm.plugin.nativeexpress.intersitial2;

public class b extends com.qq.e.comm.pi.UIADI {
    public b() {}
    public b(android.app.Activity p0, java.lang.String p1, java.lang.String p2, com.qq.e.tg.interstitial2.UnifiedInterstitialADListener p3) {}
}
