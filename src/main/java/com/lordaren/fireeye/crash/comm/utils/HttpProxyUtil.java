/*
 * Holds one process-wide HTTP proxy that the setters replace and getHttpProxy returns, or null
 * when none is set.
 */
package com.lordaren.fireeye.crash.comm.utils;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;

public class HttpProxyUtil {

    private static Proxy sHttpProxy;

    public static Proxy getHttpProxy() {
        return sHttpProxy;
    }

    public static void setHttpProxy(String host, int port) {
        // A null or empty host clears the proxy instead of building one.
        if (TextUtils.isEmpty(host)) {
            sHttpProxy = null;
            return;
        }
        // InetSocketAddress rejects ports outside 0 to 65535 with IllegalArgumentException.
        sHttpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    public static void setHttpProxy(InetAddress host, int port) {
        if (host == null) {
            sHttpProxy = null;
            return;
        }
        sHttpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }
}
