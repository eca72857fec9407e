package com.qq.e.comm.plugin.base.ad.clickcomponent.download;

import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stat of a landing page that failed to load: the stat id is the reason (e.g. a page error, an
 * http error, no network), the value the error code; the page's report fields (pid, aid,
 * traceid ...) describe the ad, and the data says which url failed, after how many milliseconds
 * since the click and on which kind of landing page.
 */
public class LandingErrorReporter {

    public static void report(String url, JSONObject reportParams, long clickStartTime, int errorCode, int reason,
            int landingType) {
        JSONObject event = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            if (reportParams != null) {
                Iterator<String> keys = reportParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    event.put(key, reportParams.opt(key));
                }
            }
            data.put("url", url);
            data.put("code", errorCode);
            data.put("cost_time", clickStartTime > 0 ? System.currentTimeMillis() - clickStartTime : 0);
            data.put("type", landingType);
        } catch (JSONException e) {
            GDTLogger.e("LandingErrorReporter", e);
        }
        StatTracer.trackEvent(reason, errorCode, event, data);
    }
}
