// Stand-in for the outside SDK class com.tencent.smtt.sdk.WebView (no registry serves it): only the members callers use.
package com.tencent.smtt.sdk;

public class WebView {
    public java.lang.String getUrl() { return null; }
}
