// Stand-in for the X5 (TBS) web SDK's ValueCallback (outside code, not part of this source): the Android callback under the X5 name.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
