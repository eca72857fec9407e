package com.qq.e.comm.plugin.base.ad.clickcomponent.report;

import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.StatEventFactory;

import org.json.JSONObject;

/**
 * Reports what a page did with its ad (4003050, with the action: 1 shown, 2 a jump out such as a
 * mini program, market or WeChat page).
 */
public class ActionReporter {

    private static final ActionReporter INSTANCE = new ActionReporter();

    public static ActionReporter getInstance() {
        return INSTANCE;
    }

    public void report(JSONObject adInfo, int action, String posId) {
        JSONObject params = new JSONObject();
        try {
            params.put("action", action);
        } catch (Exception ignored) {
            // fixed key
        }
        StatTracer.trackEvent(4003050, action, StatEventFactory.create(adInfo, null).setPosId(posId), params);
    }
}
