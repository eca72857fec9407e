// Stand-in for ThumbPlayer's P2P proxy factory. This build has no download proxy service: the
// preload managers it makes are not available and start nothing.
package com.tencent.thumbplayer.api.proxy;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class TPP2PProxyFactory {

    public static ITPPreloadProxy createPreloadManager(Context context, int serviceType) {
        return new ITPPreloadProxy() {
            private IPreloadListener listener;

            @Override
            public boolean isAvailable() {
                return false;
            }

            @Override
            public void setPreloadListener(IPreloadListener l) {
                listener = l;
            }

            @Override
            public int startPreload(String fileId, TPDownloadParamData param) {
                return -1;
            }

            @Override
            public int startPreload(String url, TPDownloadParamData param, Map<String, String> httpHeaders) {
                return -1;
            }

            @Override
            public int startClipPreload(String url, ArrayList<TPDownloadParamData> params) {
                return -1;
            }

            @Override
            public void stopPreload(int taskId) {
            }

            @Override
            public void pushEvent(int event) {
            }

            @Override
            public String getPlayErrorCodeStr(int errorCode) {
                return String.valueOf(errorCode);
            }
        };
    }
}
