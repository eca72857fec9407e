// Stand-in for the outside SDK class com.tencent.smtt.sdk.DownloadListener (no registry serves it): only the members callers use.
package com.tencent.smtt.sdk;

public class DownloadListener {
    public void onDownloadStart(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, long p4) {}
}
