// Stand-in for the ad SDK's unified banner delegate (the SDK engine, not part of this source): keeps what it is made with.
package com.qq.e.comm.plugin.nativeexpress.banner;

import android.app.Activity;

import com.qq.e.comm.pi.UBVI;
import com.qq.e.tg.banner2.UnifiedBannerADListener;
import com.qq.e.tg.banner2.UnifiedBannerView;

public class UnifiedBannerViewDelegate implements UBVI {
    final UnifiedBannerView bannerView;
    final Activity activity;
    final String appId;
    final String posId;
    final UnifiedBannerADListener listener;

    public UnifiedBannerViewDelegate(UnifiedBannerView bannerView, Activity activity, String appId, String posId,
            UnifiedBannerADListener listener) {
        this.bannerView = bannerView;
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }
}
