// Stand-in for the outside SDK class com.tencent.smtt.sdk.CookieManager (no registry serves it): only the members callers use.
package com.tencent.smtt.sdk;

public class CookieManager {
    public static com.tencent.smtt.sdk.CookieManager getInstance() { return null; }
    public void setAcceptThirdPartyCookies(com.qq.e.comm.plugin.webview.unjs.UnJsX5WebView p0, boolean p1) {}
}
