package com.qq.e.comm.plugin.base.ad.model;

import org.json.JSONObject;

/**
 * The angles of a slide widget's gesture (the ad's "slide_gesture_config" object): which directions a
 * slide may take, in degrees 0 to 360 ("degree_a", "degree_b", the optional pair "degree_c" and
 * "degree_d", and "degree_n"). Missing angles take the slide's defaults (a 90, b 0, c and d none, n 45).
 */
public class GestureSlideConfig {
    private final int degreeA;
    private final int degreeB;
    private final Integer degreeC;
    private final Integer degreeD;
    private final int degreeN;

    public GestureSlideConfig(JSONObject json) {
        JSONObject config = json != null ? json : new JSONObject();
        degreeA = config.optInt("degree_a", 90);
        degreeB = config.optInt("degree_b", 0);
        degreeC = config.has("degree_c") ? config.optInt("degree_c") : null;
        degreeD = config.has("degree_d") ? config.optInt("degree_d") : null;
        degreeN = config.optInt("degree_n", 45);
    }

    public int getDegreeA() {
        return degreeA;
    }

    public int getDegreeB() {
        return degreeB;
    }

    /** null when the ad gives none. */
    public Integer getDegreeC() {
        return degreeC;
    }

    /** null when the ad gives none. */
    public Integer getDegreeD() {
        return degreeD;
    }

    public int getDegreeN() {
        return degreeN;
    }
}
