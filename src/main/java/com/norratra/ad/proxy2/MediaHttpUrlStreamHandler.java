/*
 * Wraps a delegate URL stream handler so that selected URLs get a ProxyConnection. A plain open
 * looks the URL's full string up in the shared entries table. A hit returns a ProxyConnection
 * built with that entry. Misses, null URLs and URLs containing "proxy_a" go to the delegate. Opens
 * with an explicit proxy bypass the table. The delegate's methods are protected, so they are
 * reached by reflection.
 */
package com.norratra.ad.proxy2;


import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaHttpUrlStreamHandler extends URLStreamHandler {

    /**
     * 是否启用代理
     */
    public static AtomicBoolean enabled;

    /**
     * URL-代理 对应表
     */
    public static final ConcurrentHashMap entries = new ConcurrentHashMap<>();

    /**
     * URL流默认处理类
     */
    public final URLStreamHandler delegate;

    public MediaHttpUrlStreamHandler(URLStreamHandler urlStreamHandler) {
        delegate = urlStreamHandler;
    }

    @Override
    public final URLConnection openConnection(URL url) throws IOException {
        if (url == null || url.toString().contains("proxy_a")) {
            return openDirect(url);
        }
        Object entry = entries.get(url.toString());
        // entries is a raw map, so any stored value that is not a ProxyEntry throws
        // ClassCastException here.
        return entry == null ? openDirect(url) : new ProxyConnection(url, (ProxyEntry) entry);
    }

    @Override
    public final URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        // A null proxy or NO_PROXY is treated as a plain open, so the entries lookup still
        // applies.
        if (proxy == null || proxy == Proxy.NO_PROXY) {
            return openConnection(url);
        }
        URLStreamHandler urlStreamHandler = delegate;
        if (urlStreamHandler == null || url == null) {
            // With no delegate, null is returned instead of throwing.
            return null;
        }
        try {
            // The method is resolved on URLStreamHandler itself; invoke still dispatches to the
            // delegate's own override.
            Method declaredMethod = URLStreamHandler.class.getDeclaredMethod("openConnection", URL.class, Proxy.class);
            declaredMethod.setAccessible(true);
            return (URLConnection) declaredMethod.invoke(urlStreamHandler, url, proxy);
        } catch (Throwable th) {
            // Reflection failures and exceptions thrown by the delegate are both surfaced as an
            // IOException that carries the cause.
            throw new IOException(th);
        }
    }

    /**
     * 打开连接
     * @param u URL
     * @return URLConnection
     */
    public final URLConnection openDirect(URL u) throws IOException {
        URLStreamHandler urlStreamHandler = delegate;
        if (urlStreamHandler == null || u == null) {
            return null;
        }
        try {
            Method declaredMethod = URLStreamHandler.class.getDeclaredMethod("openConnection", URL.class);
            declaredMethod.setAccessible(true);
            return (URLConnection) declaredMethod.invoke(urlStreamHandler, u);
        } catch (Throwable th) {
            throw new IOException(th);
        }
    }
}
