package com.qq.e.comm.pi;

import android.view.ViewGroup;

import com.qq.e.tg.splash.TGSplashAD;

/**
 * Tangram splash ad view delegate (POFactory.getTangramSplashAdView): fetches and shows the splash
 * of a TGSplashAD, reading its placement, views and settings from it and reporting to its listener.
 */
public interface TGSPVI {
    /** Fetches a splash for the ad's placement; the ad's listener hears onADFetch or onNoAD. */
    void fetchAdOnly(TGSplashAD ad);

    /** Shows the fetched splash in the container. */
    void showAd(TGSplashAD ad, ViewGroup container);

    /** Makes a selection of the placement that is still running answer now. */
    void fetchSelectResultImmediately(String posId);
}
