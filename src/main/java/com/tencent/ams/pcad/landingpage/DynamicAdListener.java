package com.tencent.ams.pcad.landingpage;

import android.view.View;

/**
 * Told how a dynamic landing page comes up: created (with its view), loaded, failed or downgraded (with an
 * error code), timed out, or retitled by the page.
 */
public interface DynamicAdListener {
    void onDynamicAdCreated(View view);

    void onDynamicAdLoadComplete();

    void onDynamicAdFailed(int errorCode);

    void onDynamicAdDowngrade(int errorCode);

    void onDynamicAdTimeout();

    void onDynamicAdTitleChanged(String title);
}
