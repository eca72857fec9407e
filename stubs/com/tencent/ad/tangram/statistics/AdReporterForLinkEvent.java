// Stand-in for the outside SDK class com.tencent.ad.tangram.statistics.AdReporterForLinkEvent (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.statistics;

public interface AdReporterForLinkEvent {
    static com.tencent.ad.tangram.statistics.AdReporterForLinkEvent getInstance() { return null; }
    default void setAdapter(java.lang.ref.WeakReference<android.widget.Adapter> p0) {}
    public interface Adapter {
        void reportAsync(android.content.Context p0, int p1, org.json.JSONObject p2, org.json.JSONObject p3);
    }
}
