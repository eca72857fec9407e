package com.qq.e.comm.plugin.velen.event;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Sends velen events to the registered listener (held weakly); without one they are dropped.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();
    private static volatile WeakReference<EventListener2> listener;

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public static void register(WeakReference<EventListener2> l) {
        listener = l;
    }

    public void report(int event) {
        dispatch(event, null);
    }

    /** The event with {"type": type}. */
    public void report(int event, String type) {
        JSONObject data = new JSONObject();
        try {
            data.putOpt("type", type);
        } catch (JSONException ignored) {
            // a String value cannot fail
        }
        dispatch(event, data);
    }

    private void dispatch(int event, JSONObject data) {
        WeakReference<EventListener2> ref = listener;
        EventListener2 l = ref == null ? null : ref.get();
        if (l != null) {
            l.onEvent(event, data);
        }
    }
}
