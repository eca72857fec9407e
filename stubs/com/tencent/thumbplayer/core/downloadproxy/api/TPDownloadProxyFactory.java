// Stand-in for the ThumbPlayer download proxy factory (com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyFactory): one proxy per service type that records whether it is initialised.
package com.tencent.thumbplayer.core.downloadproxy.api;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class TPDownloadProxyFactory {

    /** Read by callers only to check that the download proxy classes are present. */
    public static boolean a = true;

    private static final ConcurrentHashMap<Integer, ITPDownloadProxy> proxies = new ConcurrentHashMap<>();

    public static ITPDownloadProxy getTPDownloadProxy(int serviceType) {
        ITPDownloadProxy proxy = proxies.get(serviceType);
        if (proxy == null) {
            proxy = new PlainDownloadProxy();
            ITPDownloadProxy previous = proxies.putIfAbsent(serviceType, proxy);
            if (previous != null) proxy = previous;
        }
        return proxy;
    }

    /** Keeps the init parameters; downloads nothing itself (the player stand-in plays nothing). */
    static final class PlainDownloadProxy implements ITPDownloadProxy {
        private volatile TPDLProxyInitParam param;

        @Override
        public int init(Context context, TPDLProxyInitParam param) {
            if (context == null || param == null) return -1;
            this.param = param;
            return 0;
        }

        @Override
        public void deinit() {
            param = null;
        }
    }
}
