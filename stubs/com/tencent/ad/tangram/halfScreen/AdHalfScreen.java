// Stand-in for the outside SDK class com.tencent.ad.tangram.halfScreen.AdHalfScreen (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.halfScreen;

public class AdHalfScreen {
    public static com.tencent.ad.tangram.halfScreen.AdHalfScreen getInstance() { return null; }
    public void setAdapter(java.lang.ref.WeakReference<com.tencent.ad.tangram.halfScreen.AdHalfScreenAdapter> p0) {}
    public static class Params {
    }
}
