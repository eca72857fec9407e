package com.qq.e.tg.splash;

/**
 * TGSplashAdListener with the order the fetch chose, the orders that came back from the real-time
 * request, the start of the alpha video transform and clicks on the limit-ad view.
 */
public interface TGSplashAdListenerV4 extends TGSplashAdListener {
    void onADFetchWithResult(SplashOrder splashOrder);

    void onRealtimeAdReceived(SplashOrder[] orders);

    void onAlphaVideoTransformStart();

    void onLimitAdViewClicked();
}
