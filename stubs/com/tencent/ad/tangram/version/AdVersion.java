// Stand-in for the outside SDK class com.tencent.ad.tangram.version.AdVersion (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.version;

public class AdVersion {
    public static com.tencent.ad.tangram.version.AdVersion getInstance() { return null; }
    public java.lang.ref.WeakReference<com.tencent.ad.tangram.image.AdImageViewAdapter> setAdapter(java.lang.ref.WeakReference<com.tencent.ad.tangram.version.AdVersionAdapter> p0) { return null; }
}
