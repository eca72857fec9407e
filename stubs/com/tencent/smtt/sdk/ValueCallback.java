// Stand-in for the outside SDK class com.tencent.smtt.sdk.ValueCallback (no registry serves it): only the members callers use.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<java.lang.String> {
    void onReceiveValue(T p0);
}
