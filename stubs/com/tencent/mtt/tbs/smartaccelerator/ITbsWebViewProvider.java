// Stand-in for the X5 (TBS) smart accelerator SDK (com.tencent.mtt.tbs.smartaccelerator, outside code): hands out X5 web views and the X5 user agent.
package com.tencent.mtt.tbs.smartaccelerator;

import android.content.Context;

public interface ITbsWebViewProvider {
    IX5WebViewWrapper getWebView(Context context);

    void getX5UA(X5UACallback callback);
}
