package com.qq.e.comm.plugin.base.ad.record;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad info of the last shown ads (at most MAX), by ad key, so later steps of the same ad (a
 * page opened from it, a report) can read what was shown.
 */
public class AdInfoRecorder {
    static final int MAX = 20;

    private static final Map<String, JSONObject> RECORDS = new LinkedHashMap<String, JSONObject>(16, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, JSONObject> eldest) {
            return size() > MAX;
        }
    };

    public static synchronized void record(String adKey, JSONObject adInfo) {
        if (adKey == null || adInfo == null) {
            return;
        }
        RECORDS.remove(adKey);
        RECORDS.put(adKey, adInfo);
    }

    public static synchronized JSONObject get(String adKey) {
        return adKey == null ? null : RECORDS.get(adKey);
    }
}
