package com.qq.e.comm.stat;

import android.util.Pair;

import com.qq.e.comm.plugin.stat.StatTracer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shell-side stat reporting: an event id with tag pairs, or a duration with tag pairs. Both go to
 * the plugin's StatTracer.
 */
public class StatTracker {

    /** The tag pair for a cost in milliseconds. */
    public static Pair<String, String> costPair(long costMs) {
        return new Pair<>("cost", String.valueOf(costMs));
    }

    public static void reportEvent(int eventId, Pair[] tags) {
        StatTracer.trackEvent(eventId, 0, null, toJson(tags));
    }

    public static boolean reportDuration(int eventId, long durationMs, Pair[] tags) {
        if (durationMs < 0) {
            return false;
        }
        StatTracer.trackEvent(eventId, (int) Math.min(Integer.MAX_VALUE, durationMs), null, toJson(tags));
        return true;
    }

    private static JSONObject toJson(Pair[] tags) {
        JSONObject o = new JSONObject();
        if (tags != null) {
            for (Pair p : tags) {
                if (p != null && p.first != null) {
                    try {
                        o.put(String.valueOf(p.first), p.second);
                    } catch (JSONException ignored) {
                        // skip
                    }
                }
            }
        }
        return o;
    }
}
