// Stand-in for the Tangram ad library's AdBrowser (outside code, not part of this source): one shared instance holding the host's adapter.
package com.tencent.ad.tangram.web;

import java.lang.ref.WeakReference;
import android.app.Activity;
import android.text.TextUtils;

public class AdBrowser {
    private static final AdBrowser INSTANCE = new AdBrowser();
    private volatile WeakReference<AdBrowserAdapter> adapter;

    public static AdBrowser getInstance() {
        return INSTANCE;
    }

    public void setAdapter(WeakReference<AdBrowserAdapter> adapter) {
        this.adapter = adapter;
    }

    /** A landing page to open for an ad, from an activity. */
    public static class Params {
        public Object ad;
        public WeakReference<Activity> activity;
        public String url;

        public boolean isValid() {
            return ad != null && activity != null && activity.get() != null && !TextUtils.isEmpty(url);
        }
    }
}
