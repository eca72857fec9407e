package com.qq.e.comm.plugin.nativeexpress.banner;

public class UnifiedBannerViewDelegate extends com.qq.e.comm.pi.UBVI {
    public UnifiedBannerViewDelegate() {}
    public UnifiedBannerViewDelegate(com.qq.e.tg.banner2.UnifiedBannerView p0, android.app.Activity p1, java.lang.String p2, java.lang.String p3, com.qq.e.tg.banner2.UnifiedBannerADListener p4) {}
}
