// Stand-in for the Tangram ad library's AdVersion (outside code, not part of this source): one shared instance holding the host's adapter.
package com.tencent.ad.tangram.version;

import java.lang.ref.WeakReference;

public class AdVersion {
    private static final AdVersion INSTANCE = new AdVersion();
    private volatile WeakReference<AdVersionAdapter> adapter;

    public static AdVersion getInstance() {
        return INSTANCE;
    }

    public void setAdapter(WeakReference<AdVersionAdapter> adapter) {
        this.adapter = adapter;
    }
}
