package com.qq.e.comm.plugin.stat.report;

import com.qq.e.comm.plugin.stat.StatTracer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Reports a stat id with a value (count, cost or weight) and its tags to the StatTracer.
 */
public class StatReporter {

    public static StatParam buildTimeParam(long timeMs) {
        return StatParam.of("time", timeMs);
    }

    public static StatParam costTime(long costMs) {
        return StatParam.of("cost", costMs);
    }

    public static StatParam createParam(long costMs) {
        return costTime(costMs);
    }

    public static StatParam createCostParam(long costMs) {
        return costTime(costMs);
    }

    public static void report(long id, StatParam... params) {
        reportValue(id, 1d, params);
    }

    public static void report(long id, double value, List<StatParam> params) {
        StatTracer.trackEvent((int) id, (int) value, null, toJson(params));
    }

    public static void reportEvent(long id, StatParam... params) {
        report(id, params);
    }

    public static void reportEventWithList(long id, List<StatParam> params) {
        report(id, 1d, params);
    }

    public static void reportCount(long id, StatParam... params) {
        report(id, params);
    }

    public static void reportCount(long id, List<StatParam> params) {
        report(id, 1d, params);
    }

    public static void reportValue(long id, double value, StatParam... params) {
        report(id, value, params == null ? null : Arrays.asList(params));
    }

    public static void reportValue(long id, double value, List<StatParam> params) {
        report(id, value, params);
    }

    private static JSONObject toJson(List<StatParam> params) {
        JSONObject o = new JSONObject();
        if (params != null) {
            for (StatParam p : params) {
                if (p != null && p.getKey() != null) {
                    try {
                        o.put(p.getKey(), p.getValue());
                    } catch (JSONException ignored) {
                        // skip
                    }
                }
            }
        }
        return o;
    }
}
