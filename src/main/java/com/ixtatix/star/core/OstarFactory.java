package com.ixtatix.star.core;

import android.content.Context;

import com.ixtatix.star.adapter.SdkUtils;
import com.ixtatix.star.cache.InfoCache;
import com.ixtatix.star.debug.DebugConfig;
import com.ixtatix.star.debug.DebugHolder;
import com.ixtatix.star.info.BizInfo;
import com.ixtatix.star.info.SdkInfo;
import com.ixtatix.star.logging.LogObserver;
import com.ixtatix.star.logging.Logger2;
import com.ixtatix.star.storage.LocalStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK instance of one app key (one per key, made by {@link #create}). {@link #init(Context)} makes the
 * context and the app's details known to the SDK, restores the device id kept in local storage and hands
 * the identifiers to the security shell.
 */
public class OstarFactory implements OstarConfig {
    public static final String SDK_VERSION = "1.0.0";
    private static final Map<String, OstarFactory> INSTANCES = new ConcurrentHashMap<>();

    public final String appKey;
    public volatile String channelId = "";
    public volatile String appVersion = "";
    public volatile String sdkName = "";
    public final Map<String, String> userIds = new ConcurrentHashMap<>();
    public final DebugHolder debugger = new DebugConfig();
    public volatile boolean initialized;
    private volatile Context context;
    private volatile OstarInfo info;

    private OstarFactory(String appKey) {
        this.appKey = appKey == null ? "" : appKey;
    }

    public static OstarFactory create(String appKey) {
        String key = appKey == null ? "" : appKey;
        OstarFactory f = INSTANCES.get(key);
        if (f == null) {
            f = new OstarFactory(key);
            OstarFactory prev = INSTANCES.putIfAbsent(key, f);
            if (prev != null) {
                f = prev;
            }
        }
        return f;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion == null ? "" : appVersion;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setLogObserver(LogObserver observer) {
        Logger2.setObserver(observer);
    }

    public void setLogAble(boolean logAble) {
        Logger2.setLogAble(logAble);
    }

    /** The device id pair known so far (empty when none was stored). */
    public OstarInfo getOstarInfo() {
        OstarInfo i = info;
        return i != null ? i : new OstarInfo("", "", "");
    }

    public synchronized boolean init(Context ctx) {
        if (ctx == null) {
            Logger2.error("SDK_INIT", "init fail, context is null (appKey: %s)", appKey);
            return false;
        }
        if (initialized) {
            return true;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        InfoCache cache = InfoCache.getInstance();
        cache.put("SdkInfo", new SdkInfo() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public String getUid() {
                String uid = userIds.get("uid");
                return uid == null ? "" : uid;
            }

            @Override
            public String getSdkVersion() {
                return SDK_VERSION;
            }
        });
        cache.put("BizInfo" + appKey, new BizInfo() {
            @Override
            public String getBizName() {
                return sdkName;
            }

            @Override
            public String getChannel() {
                return channelId;
            }

            @Override
            public String getToken() {
                return TokenStore.getInstance(appKey).isEmpty() ? "" : TokenStore.getInstance(appKey).getToken();
            }
        });
        LocalStorage.LocalStorageHolder.INSTANCE.initiated = true;
        info = SdkUtils.loadStorageRecord(appKey);
        OstarInfo current = getOstarInfo();
        SdkUtils.setUserInfos(appKey, current.getOstar16(), current.getOstar36());
        initialized = true;
        Logger2.info("SDK_INIT", "init done (appKey: %s, channel: %s, stored id: %s)", appKey, channelId, !current.isEmpty());
        return true;
    }
}
