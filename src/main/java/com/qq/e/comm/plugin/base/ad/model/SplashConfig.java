/*
 * Reads two splash settings from a JSON object once, in the constructor, and exposes them through
 * getters; nothing changes them afterward.
 */
package com.qq.e.comm.plugin.base.ad.model;

import com.qq.e.comm.plugin.util.JsonUtil;

import org.json.JSONObject;

public class SplashConfig {

    private boolean disableMediumSplash;
    private int qbSplashControlLevel;

    public SplashConfig(JSONObject data) {
        // When the data counts as empty, both fields keep their Java defaults, false and 0.
        if (JsonUtil.isEmpty(data)) {
            return;
        }

        this.disableMediumSplash = JsonUtil.getBoolean(data, "disable_medium_splash");
        this.qbSplashControlLevel = JsonUtil.getInt(data, "user_qb_splash_control_level");
    }

    public boolean getDisableMediumSplash() {
        return disableMediumSplash;
    }
    public int getQbSplashControlLevel() {
        return qbSplashControlLevel;
    }
}
