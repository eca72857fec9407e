// Stand-in for the Tangram ad library's AdImageViewBuilder (outside code, not part of this source): one shared instance holding the host's adapter.
package com.tencent.ad.tangram.image;

import android.content.Context;

import java.lang.ref.WeakReference;

public class AdImageViewBuilder {
    private static final AdImageViewBuilder INSTANCE = new AdImageViewBuilder();
    private volatile WeakReference<AdImageViewAdapter> adapter;

    public static AdImageViewBuilder getInstance() {
        return INSTANCE;
    }

    public void setAdapter(WeakReference<AdImageViewAdapter> adapter) {
        this.adapter = adapter;
    }

    /** Told when loading into a built image view stops. */
    public interface Callback {
        void onStopLoad(boolean success);
    }

    /** What an image view is built from. */
    public static class Params {
        public WeakReference<Context> context;
        public String url;
        public String gaussianUrl;
        public boolean isHitImageExp;
        public boolean isOnlyLoadGaussianUrl;
        public WeakReference<Callback> callback;
    }
}
