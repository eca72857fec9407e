/*
 * Forwards numbered report events to one listener set through setAdapter. The listener is held
 * only weakly, so the reporter does not keep it alive. Events sent before registration, or after
 * the listener has been collected, are dropped with a warning. The singleton is created lazily
 * with double-checked locking on a volatile field.
 */
package com.qq.e.comm.plugin.report2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import com.qq.e.comm.plugin.log.LogHelper;

public class EventReporter {
    private WeakReference<EventListener2> adapter;
    private volatile static EventReporter instance = null;

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    private static EventListener2 getAdapter() {
        // Returns null when no reference was set or when its referent has been garbage-collected.
        return getInstance().adapter != null ? getInstance().adapter.get() : null;
    }

    public static void setAdapter(WeakReference<EventListener2> adapter) {
        getInstance().adapter = adapter;
    }

    public void report(int eventId) {
        dispatch(eventId, null);
    }

    public void reportWithType(int eventId, String type) {
        JSONObject info = new JSONObject();
        try {
            // putOpt skips a null type, so the payload can reach the listener as an empty object.
            info.putOpt("type", type);
        } catch (Exception e) {
            LogHelper.warn("VelenReportService", e.toString());
        }
        dispatch(eventId, info);
    }

    private void dispatch(int eventId, JSONObject info) {
        EventListener2 eventListener = getAdapter();
        if (eventListener != null) {
            eventListener.report(eventId, info);
        } else {
            LogHelper.warn("VelenReportService", "report service has not adapter");
        }
    }
}
