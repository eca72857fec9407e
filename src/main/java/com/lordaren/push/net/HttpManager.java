package com.lordaren.push.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Shared OkHttp client and the base URL of the app's API (used by the home-screen widgets).
 * The base URL is a setting: setBaseUrl, else manifest meta-data "com.lordaren.push.net.BASE_URL";
 * it always ends with "/".
 */
public class HttpManager {
    public static final String META_BASE_URL = "com.lordaren.push.net.BASE_URL";
    private static volatile HttpManager instance;
    private static volatile String baseUrl;
    private final OkHttpClient client;

    private HttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl(Context context) {
        String url = baseUrl;
        if (url == null && context != null) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                url = ai.metaData == null ? null : ai.metaData.getString(META_BASE_URL);
            } catch (Exception ignored) {
            }
        }
        if (url == null) {
            url = "";
        }
        return url.isEmpty() || url.endsWith("/") ? url : url + "/";
    }

    public static String baseUrl(Context context) {
        return getBaseUrl(context);
    }
}
