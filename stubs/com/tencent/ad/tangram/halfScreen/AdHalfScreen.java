// Stand-in for the Tangram ad library's AdHalfScreen (outside code, not part of this source): one shared instance holding the host's adapter.
package com.tencent.ad.tangram.halfScreen;

import java.lang.ref.WeakReference;

public class AdHalfScreen {
    private static final AdHalfScreen INSTANCE = new AdHalfScreen();
    private volatile WeakReference<AdHalfScreenAdapter> adapter;

    public static AdHalfScreen getInstance() {
        return INSTANCE;
    }

    public void setAdapter(WeakReference<AdHalfScreenAdapter> adapter) {
        this.adapter = adapter;
    }

    /** A half-screen page to show. */
    public static class Params {
        public String webUrl;
    }
}
