package com.tencent.beacon.event.open;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Beacon analytics report: after start, each event is sent as JSON (app key, code, type,
 * params, channel, version, ostar ids) by POST to the upload url of the start config, else of the
 * setting (setUploadUrl, else the manifest meta-data "com.tencent.beacon.UPLOAD_URL"). Events
 * reported before start, or while no url is set, wait in a bounded queue (the oldest is dropped).
 */
public final class BeaconReport {
    private static final String TAG = "BeaconReport";
    public static final String META_UPLOAD_URL = "com.tencent.beacon.UPLOAD_URL";
    private static final String SDK_VERSION = "4.2.86";
    private static volatile BeaconReport instance;

    private final ArrayDeque<BeaconEvent> pending = new ArrayDeque<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private String channelId = "";
    private String appVersion = "";
    private boolean logAble;
    private String appKey;
    private BeaconConfig config = BeaconConfig.builder().build();
    private boolean started;
    private String ostarId = "";
    private String ostarToken = "";
    private String uploadUrl;

    private BeaconReport() {
    }

    public static BeaconReport getInstance() {
        if (instance == null) {
            synchronized (BeaconReport.class) {
                if (instance == null) {
                    instance = new BeaconReport();
                }
            }
        }
        return instance;
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public synchronized void setChannelID(String channelId) {
        this.channelId = channelId == null ? "" : channelId;
    }

    public synchronized void setAppVersion(String appVersion) {
        this.appVersion = appVersion == null ? "" : appVersion;
    }

    public synchronized void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }

    public synchronized void setOstar(String ostarId, String ostarToken) {
        this.ostarId = ostarId == null ? "" : ostarId;
        this.ostarToken = ostarToken == null ? "" : ostarToken;
    }

    /** The collector's url when the start config names none; events waiting for one go out. */
    public synchronized void setUploadUrl(String url) {
        this.uploadUrl = url;
        flush();
    }

    /**
     * Starts sending with the app key and config; events queued so far go out now when there is
     * an upload url.
     */
    public synchronized void start(Context context, String appKey, BeaconConfig config) {
        this.appKey = appKey;
        this.config = config == null ? BeaconConfig.builder().build() : config;
        if (uploadUrl == null && context != null) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai.metaData != null) {
                    uploadUrl = ai.metaData.getString(META_UPLOAD_URL);
                }
            } catch (Throwable ignored) {
            }
        }
        this.started = true;
        flush();
    }

    public synchronized List<BeaconEvent> getPendingEvents() {
        return new ArrayList<>(pending);
    }

    /**
     * False when the event is null; otherwise it is sent or kept for later.
     */
    public synchronized boolean report(BeaconEvent event) {
        if (event == null) {
            return false;
        }
        if (pending.size() >= Math.max(1, config.getMaxQueued())) {
            pending.pollFirst();
        }
        pending.addLast(event);
        flush();
        return true;
    }

    private void flush() {
        if (!started) {
            return;
        }
        final String url = config.getUploadUrl() != null ? config.getUploadUrl() : uploadUrl;
        if (url == null || url.isEmpty()) {
            return;
        }
        while (!pending.isEmpty()) {
            final String body = toJson(pending.pollFirst()).toString();
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    post(url, body);
                }
            });
        }
    }

    private JSONObject toJson(BeaconEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("appKey", event.getAppKey().isEmpty() && appKey != null ? appKey : event.getAppKey());
            json.put("code", event.getCode());
            json.put("type", event.getType().name());
            json.put("params", new JSONObject(event.getParams()));
            json.put("channel", channelId);
            json.put("appVersion", appVersion);
            json.put("ostarId", ostarId);
            json.put("ostarToken", ostarToken);
            json.put("sdkVersion", SDK_VERSION);
        } catch (Throwable ignored) {
            // a field that fails is left out
        }
        return json;
    }

    private void post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(15_000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            if (logAble) {
                Log.i(TAG, "event sent, http " + code);
            }
        } catch (Throwable t) {
            if (logAble) {
                Log.w(TAG, "event send failed: " + t);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
