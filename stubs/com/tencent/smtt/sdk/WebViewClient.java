// Stand-in for the outside SDK class com.tencent.smtt.sdk.WebViewClient (no registry serves it): only the members callers use.
package com.tencent.smtt.sdk;

public class WebViewClient extends com.qq.e.comm.plugin.apkdownloader.BooleanList {
}
