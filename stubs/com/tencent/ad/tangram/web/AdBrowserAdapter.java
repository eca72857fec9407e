// Stand-in for the outside SDK class com.tencent.ad.tangram.web.AdBrowserAdapter (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.web;

public interface AdBrowserAdapter {
    com.tencent.ad.tangram.b show(com.tencent.ad.tangram.web.AdBrowser.Params params);
    com.tencent.ad.tangram.b showWithoutAd(com.tencent.ad.tangram.web.AdBrowser.Params params);
}
