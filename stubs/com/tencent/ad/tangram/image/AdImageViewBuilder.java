// Stand-in for the outside SDK class com.tencent.ad.tangram.image.AdImageViewBuilder (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.image;

public class AdImageViewBuilder {
    public static com.tencent.ad.tangram.image.AdImageViewBuilder getInstance() { return null; }
    public java.lang.ref.WeakReference<com.tencent.ad.tangram.image.AdImageViewAdapter> setAdapter(java.lang.ref.WeakReference<com.tencent.ad.tangram.image.AdImageViewAdapter> p0) { return null; }
    public static class Params {
    }
}
