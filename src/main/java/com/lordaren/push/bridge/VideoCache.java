/*
 * Lazily creates one VideoProxyServer that stores videos in a video folder under the app cache,
 * capped at 524288000 bytes (500 MB), and exposes its cached check and proxy URL. Cache file names
 * come from UrlFileNameGenerator, which hashes the resource part of a URL so that different URL
 * forms of one resource share a file. With a null context no server exists: isCached answers false
 * and getProxyUrl returns the URL unchanged.
 */
package com.lordaren.push.bridge;

import android.content.Context;

import com.blankj.utilcode.util.EncryptUtils;
import com.lordaren.push.cachekey.CacheKeyGenerator;
import com.lordaren.push.videoproxy.VideoProxyServer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class VideoCache {
    public static VideoCache instance;
    public VideoProxyServer cache;

    /**
     * Double-checked creation. Only the first call's context is used; contexts passed on later
     * calls are ignored.
     */
    public static VideoCache getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoCache.class) {
                if (instance == null) {
                    instance = new VideoCache(context);
                }
            }
        }
        return instance;
    }

    public VideoCache(Context context) {
        if (context != null) {
            String cacheDir = context.getCacheDir() + "/video";
            ensureDirectory(cacheDir);
            cache = new VideoProxyServer.Builder(context.getApplicationContext())
                    .setNameGenerator(new UrlFileNameGenerator())
                    .setCacheDir(new File(cacheDir))
                    .setMaxCacheSize(524288000L)   // 500MB
                    .build();
        }
    }

    public boolean isCached(String url) {
        if (cache != null) {
            return cache.isCached(url);
        }
        return false;
    }

    public String getProxyUrl(String url) {
        if (cache != null) {
            return cache.getProxyUrl(url);
        }
        return url;
    }

    public final void ensureDirectory(String cacheDir) {
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static final class UrlFileNameGenerator implements CacheKeyGenerator {
        @Override
        public String generate(String url) {
            // An http found after index 0 marks an encoded URL nested inside another, so the
            // string is decoded and cut down to the inner URL. The tail starting at resource/ is
            // then hashed when present. As a result, a wrapper carrying an encoded URL that ends
            // in resource/a.mp4 and the direct URL with the same ending get the same MD5.
            if (url.lastIndexOf("http") > 0) {
                url = decodeUrl(url);
                int idx = url.lastIndexOf("http");
                url = url.substring(idx);
            }
            int idx = url.lastIndexOf("resource/");
            return EncryptUtils.encryptMD5ToString(idx > 0 ? url.substring(idx) : url) + "";
        }
    }

    public static String decodeUrl(String url) {
        // UTF-8 is always supported, so the wrapped exception is not expected; URLDecoder also
        // turns + into a space.
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error decoding url", e);
        }
    }
}
