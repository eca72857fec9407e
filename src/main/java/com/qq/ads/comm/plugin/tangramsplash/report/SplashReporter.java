package com.qq.ads.comm.plugin.tangramsplash.report;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.tangramsplash.util.SplashDateUtil;

/**
 * Stat reports of the splash ad: the event carries the ad's pos id, cl and trace id; the parameters
 * the interactive state (left out while it is Integer.MIN_VALUE, i.e. nothing known), how the app
 * was started and, where given, the cost time.
 */
public final class SplashReporter {
    private SplashReporter() {
    }

    public static void report(int eventId, String posId, AdData adData, int interactiveState, int startType) {
        report(eventId, posId, adData, interactiveState, startType, -1L, null);
    }

    /** The interactive material (egg page) the ad needs is not in the local cache. */
    public static void reportResourceMissing(int eventId, String posId, AdData adData, int interactiveState,
            int startType) {
        report(eventId, posId, adData, interactiveState, startType, -1L, "resource_missing");
    }

    /** What the user did with the interactive widget (action, e.g. 2 a click). */
    public static void reportInteractiveEvent(int eventId, int action, String posId, AdData adData,
            int interactiveState, int startType) {
        StatParams params = stateParams(interactiveState, startType);
        params.put("action", String.valueOf(action));
        track(eventId, posId, adData, params);
    }

    /** costTime below 0 is left out, as is a null reason. */
    public static void report(int eventId, String posId, AdData adData, int interactiveState, int startType,
            long costTime, String reason) {
        StatParams params = stateParams(interactiveState, startType);
        if (costTime >= 0) {
            params.put("cost_time", String.valueOf(costTime));
        }
        if (reason != null) {
            params.put("reason", reason);
        }
        track(eventId, posId, adData, params);
    }

    private static StatParams stateParams(int interactiveState, int startType) {
        StatParams params = new StatParams();
        if (interactiveState != Integer.MIN_VALUE) {
            params.put("error_code", String.valueOf(interactiveState));
        }
        params.put("startMode", SplashDateUtil.getStartMode(startType));
        return params;
    }

    private static void track(int eventId, String posId, AdData adData, StatParams params) {
        StatEvent event = new StatEvent();
        event.setPosId(posId);
        if (adData != null) {
            event.setCl(adData.getCl());
            event.setTraceId(adData.getTraceId());
        }
        StatTracer.trackEvent(eventId, 0, event, params);
    }
}
