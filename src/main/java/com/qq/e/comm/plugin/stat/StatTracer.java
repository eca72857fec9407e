package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the SDK's stat events (id, value, event, parameters) until they are taken for
 * reporting; an instant report sends the events collected so far at once to the stat url (the
 * setting "statReportUrl"; NetworkClientImpl puts the configured server in front of it).
 */
public class StatTracer {
    public static final String URL_SETTING = "statReportUrl";
    static final String DEFAULT_URL = "https://ad.tangram.invalid/stat/report";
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

    /**
     * Sends the events collected so far, flushed under the id the caller names (placement, pid or
     * trace id), as one POST: {"id", "events": [{"id", "value", "event", "params"}]}.
     */
    public static void instantReport(Object report) {
        List<Object[]> events = drainEvents();
        GDTLogger.d("instant report " + report + ": " + events.size() + " events");
        if (events.isEmpty()) {
            return;
        }
        byte[] body;
        try {
            JSONArray list = new JSONArray();
            for (Object[] e : events) {
                Object event = e[2] instanceof StatEvent ? ((StatEvent) e[2]).toJson() : e[2];
                list.put(new JSONObject().put("id", e[0]).put("value", e[1])
                        .putOpt("event", event instanceof JSONObject || event == null ? event : String.valueOf(event))
                        .putOpt("params", e[3]));
            }
            body = new JSONObject().putOpt("id", report == null ? null : String.valueOf(report))
                    .put("events", list).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            GDTLogger.e("stat report not built", e);
            return;
        }
        PlainRequest request = new PlainRequest(SwitchConfig.getString(URL_SETTING, DEFAULT_URL), Request.METHOD_POST, body);
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        NetworkClientImpl.getInstance().submit(request, new NetworkCallBack() {
            @Override
            public void onResponse(Request r, Response response) {
                if (response.getStatusCode() != 200) {
                    GDTLogger.w("stat report answered HTTP " + response.getStatusCode());
                }
            }

            @Override
            public void onException(Exception e) {
                GDTLogger.w("stat report failed", e);
            }
        });
    }
}
