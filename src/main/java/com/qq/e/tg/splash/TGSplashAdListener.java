package com.qq.e.tg.splash;

import com.qq.e.comm.util.AdError;

/**
 * What a splash ad tells its host: fetched, shown, exposed, each countdown tick, clicked, skipped,
 * dismissed, or no ad.
 */
public interface TGSplashAdListener {
    void onADFetch();

    void onADPresent();

    void onADExposure();

    void onADTick(long millisUntilFinished);

    void onADClicked();

    void onADSkip();

    void onADDismissed();

    void onNoAD(AdError error);
}
