package com.tencent.ams.pcad.landingpage;

import android.app.Activity;
import android.view.View;
import com.tencent.mtt.hippy.common.HippyMap;

/** A dynamic (Hippy) landing page ad: it creates its view, hands out the page data and timing, and passes app and download events to the page. */
public interface DynamicAdInterface {
    void createDynamicAdView(Activity context, DynamicAdData adData, DynamicAdListener adListener);

    void setDynamicAdData(DynamicAdData adData);

    void pauseAd();

    void resumeAd();

    void clear();

    Activity getCurrentActivity();

    View getDynamicAdView();

    int getEngineId();

    int getInstanceId();

    DynamicAdData getDynamicAdData();

    void sendEvent(String eventName, HippyMap params);

    HippyMap getPerformance();
}
