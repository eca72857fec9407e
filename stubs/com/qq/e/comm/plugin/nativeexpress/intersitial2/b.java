// Stand-in for the ad SDK's unified interstitial delegate (the SDK engine, not part of this source): keeps what it is made with.
package com.qq.e.comm.plugin.nativeexpress.intersitial2;

import android.app.Activity;

import com.qq.e.comm.pi.UIADI;
import com.qq.e.tg.interstitial2.UnifiedInterstitialADListener;

public class b implements UIADI {
    final Activity activity;
    final String appId;
    final String posId;
    final UnifiedInterstitialADListener listener;

    public b(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }
}
