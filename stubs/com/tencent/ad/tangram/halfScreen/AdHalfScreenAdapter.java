// Stand-in for the outside SDK class com.tencent.ad.tangram.halfScreen.AdHalfScreenAdapter (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.halfScreen;

public interface AdHalfScreenAdapter {
    com.tencent.ad.tangram.b showWithoutAd(com.tencent.ad.tangram.halfScreen.AdHalfScreen.Params params);
}
