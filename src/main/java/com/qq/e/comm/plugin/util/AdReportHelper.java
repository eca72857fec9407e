package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;

import org.json.JSONObject;

/**
 * Reports an ad's stat events: the event carries the placement and the ad's cl and trace id
 * (from the ad json, given as a JSONObject or its text), plus the current page scene and session
 * id while a page sets them.
 */
public class AdReportHelper {
    private static volatile String pageScene = "";
    private static volatile String sessionId = "";

    public static void setPageScene(String scene) {
        pageScene = scene == null ? "" : scene;
    }

    public static void setSessionId(String id) {
        sessionId = id == null ? "" : id;
    }

    /** Reports the event with its value, tied to no ad or placement. */
    public static void report(int eventId, int value) {
        report(eventId, value, null, null);
    }

    public static void report(int eventId, int value, String posId, Object ad) {
        report(eventId, value, posId, ad, null);
    }

    public static void report(int eventId, int value, String posId, Object ad, StatParams params) {
        StatTracer.trackEvent(eventId, value, buildEvent(posId, ad, null), params);
    }

    public static void reportEvent(int eventId, String posId, StatParams params) {
        report(eventId, 0, posId, null, params);
    }

    public static void reportEvent(int eventId, int value, String posId, Object ad, StatParams params) {
        report(eventId, value, posId, ad, params);
    }

    public static void reportEvent(int eventId, int value, String posId, Object ad, StatParams params, String extra) {
        StatTracer.trackEvent(eventId, value, buildEvent(posId, ad, extra), params);
    }

    public static void reportEventWithAdString(int eventId, int value, String posId, String ad, StatParams params) {
        report(eventId, value, posId, ad, params);
    }

    public static void reportAdEvent(int eventId, int value, String posId, Object ad, StatParams params) {
        report(eventId, value, posId, ad, params);
    }

    public static void reportStat(int eventId, int value, String posId, Object ad, StatParams params) {
        report(eventId, value, posId, ad, params);
    }

    public static void reportWithAdJson(int eventId, int value, String posId, Object ad, StatParams params) {
        report(eventId, value, posId, ad, params);
    }

    public static void reportWithData(int eventId, int value, String posId, Object ad, StatParams params) {
        report(eventId, value, posId, ad, params);
    }

    public static void reportWithData(int eventId, int value, String posId, Object ad, StatParams params, String extra) {
        reportEvent(eventId, value, posId, ad, params, extra);
    }

    /** Video download started (event 1020080): which video, for which scene, and how much of it. */
    public static void reportVideoDownload(String posId, String videoUrl, int scene, boolean preload, double downloadRate) {
        StatParams params = new StatParams();
        params.put("url", videoUrl);
        params.put("scene", scene);
        params.put("preload", preload ? 1 : 0);
        params.put("rate", downloadRate);
        report(1020080, scene, posId, null, params);
    }

    private static StatEvent buildEvent(String posId, Object ad, String extra) {
        StatEvent event = new StatEvent().setPosId(posId);
        JSONObject json = ad instanceof JSONObject ? (JSONObject) ad
                : ad instanceof String ? JsonUtil.parse((String) ad) : null;
        if (json != null) {
            event.setCl(json.optString("cl")).setTraceId(json.optString("traceid"));
        }
        if (!TextUtils.isEmpty(pageScene)) {
            event.put("page_scene", pageScene);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            event.put("session_id", sessionId);
        }
        if (!TextUtils.isEmpty(extra)) {
            event.put("extra", extra);
        }
        return event;
    }
}
