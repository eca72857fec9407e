package com.qq.e.comm.pi;

import android.content.Context;

/**
 * Lets the host open an ad's landing page itself; true means the host handled it and the SDK shows
 * no page of its own.
 */
public interface CustomLandingPageListener {
    boolean jumpToCustomLandingPage(Context context, String landingPageUrl, String webReportUrl);
}
