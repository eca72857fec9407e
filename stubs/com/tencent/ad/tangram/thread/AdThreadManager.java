// Stand-in for the outside SDK class com.tencent.ad.tangram.thread.AdThreadManager (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.thread;

public class AdThreadManager {
    public static com.tencent.ad.tangram.thread.AdThreadManager getInstance() { return null; }
    public java.lang.ref.WeakReference<com.tencent.ad.tangram.image.AdImageViewAdapter> setAdapter(java.lang.ref.WeakReference<com.tencent.ad.tangram.thread.AdThreadManagerAdapter> p0) { return null; }
}
