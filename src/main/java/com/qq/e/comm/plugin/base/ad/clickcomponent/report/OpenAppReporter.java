package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

import android.text.TextUtils;

import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.StatEventFactory;

import org.json.JSONObject;

/**
 * Reports that the ad's app was opened, as the click chain's "app opened" stat event (133008),
 * with where it was opened from ("open_type", 1: the download card) and the placement.
 */
public class OpenAppReporter {

    private static final OpenAppReporter INSTANCE = new OpenAppReporter();

    public static OpenAppReporter getInstance() {
        return INSTANCE;
    }

    public void report(JSONObject adInfo, int openType, String posId) {
        StatEvent event = StatEventFactory.create(adInfo, null);
        if (!TextUtils.isEmpty(posId)) {
            event.setPosId(posId);
        }
        event.put("open_type", openType);
        StatTracer.trackEvent(133008, 0, event, null);
    }
}
