// Stand-in for the outside SDK class com.tencent.ad.tangram.web.AdBrowser (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.web;

public class AdBrowser {
    public static com.tencent.ad.tangram.web.AdBrowser getInstance() { return null; }
    public java.lang.ref.WeakReference<com.tencent.ad.tangram.image.AdImageViewAdapter> setAdapter(java.lang.ref.WeakReference<com.tencent.ad.tangram.web.AdBrowserAdapter> p0) { return null; }
    public static class Params {
    }
}
