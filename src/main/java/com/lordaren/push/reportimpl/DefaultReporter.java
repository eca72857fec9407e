package com.lordaren.push.reportimpl;

import com.lordaren.push.core.ReportCore;
import com.lordaren.push.reporting.Reporter;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts each event as JSON {"event": name, "params": {...}} to the report server of the setting
 * (ReportCore.getReportUrl: manifest meta-data "com.lordaren.push.REPORT_URL" or
 * ReportCore.setReportUrl). Without a URL the event is only logged.
 */
public class DefaultReporter implements Reporter {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "push-report");
        t.setDaemon(true);
        return t;
    });

    @Override
    public void report(final String eventName, final Map<String, Object> params) {
        final String url = ReportCore.getInstance().getReportUrl();
        if (url == null || url.isEmpty()) {
            ReportCore.getInstance().log("DefaultReporter", "no report url, event " + eventName + " " + params);
            return;
        }
        final String body;
        try {
            JSONObject json = new JSONObject();
            json.put("event", eventName);
            json.put("params", new JSONObject(params));
            body = json.toString();
        } catch (Exception e) {
            ReportCore.getInstance().log("DefaultReporter", "bad params for " + eventName + ": " + e);
            return;
        }
        executor.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                ReportCore.getInstance().log("DefaultReporter", "event " + eventName + " -> " + code);
            } catch (Exception e) {
                ReportCore.getInstance().log("DefaultReporter", "event " + eventName + " failed: " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }
}
