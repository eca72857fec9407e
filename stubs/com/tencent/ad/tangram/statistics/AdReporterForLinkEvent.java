// Stand-in for the Tangram ad library's link event reporter (outside code, not part of this source): one shared instance holding the host's adapter.
package com.tencent.ad.tangram.statistics;

import android.content.Context;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class AdReporterForLinkEvent {
    public interface Adapter {
        void reportAsync(Context context, int opCode, JSONObject eventParams, JSONObject adInfo);
    }

    private static final AdReporterForLinkEvent INSTANCE = new AdReporterForLinkEvent();
    private volatile WeakReference<Adapter> adapter;

    public static AdReporterForLinkEvent getInstance() {
        return INSTANCE;
    }

    public void setAdapter(WeakReference<Adapter> adapter) {
        this.adapter = adapter;
    }
}
