// Stand-in for the ThumbPlayer download proxy (com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy); members its callers use.
package com.tencent.thumbplayer.core.downloadproxy.api;

import android.content.Context;

public interface ITPDownloadProxy {
    int init(Context context, TPDLProxyInitParam param);

    void deinit();
}
