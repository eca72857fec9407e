package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the SDK's stat events (id, value, event, parameters) until they are taken for
 * reporting; instant reports go out at once (here: to the log).
 */
public class StatTracer {
    private static final int MAX_PENDING = 500;
    private static final List<Object[]> PENDING = new ArrayList<>();

    public static void trackEvent(int id, int value, Object event) {
        trackEvent(id, value, event, null);
    }

    /** params is a StatParams, a JSONObject or null. */
    public static void trackEvent(int id, int value, Object event, Object params) {
        Object p = params instanceof StatParams ? ((StatParams) params).toJson() : params;
        synchronized (PENDING) {
            if (PENDING.size() >= MAX_PENDING) {
                PENDING.remove(0);
            }
            PENDING.add(new Object[] {id, value, event, p});
        }
        GDTLogger.d("stat " + id + " value=" + value + (p == null ? "" : " " + p));
    }

    public static void trackEvent(int id, JSONObject event, JSONObject data) {
        trackEvent(id, 0, event, data);
    }

    /** Takes the events collected so far, oldest first. */
    public static List<Object[]> drainEvents() {
        synchronized (PENDING) {
            List<Object[]> out = new ArrayList<>(PENDING);
            PENDING.clear();
            return out;
        }
    }

    public static void instantReport(Object report) {
        GDTLogger.d("instant report " + report);
    }
}
