// Stand-in for the Tangram ad library's AdThreadManager (outside code, not part of this source): one shared instance holding the host's adapter.
package com.tencent.ad.tangram.thread;

import java.lang.ref.WeakReference;

public class AdThreadManager {
    private static final AdThreadManager INSTANCE = new AdThreadManager();
    private volatile WeakReference<AdThreadManagerAdapter> adapter;

    public static AdThreadManager getInstance() {
        return INSTANCE;
    }

    public void setAdapter(WeakReference<AdThreadManagerAdapter> adapter) {
        this.adapter = adapter;
    }
}
