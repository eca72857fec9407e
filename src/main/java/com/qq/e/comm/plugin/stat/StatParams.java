package com.qq.e.comm.plugin.stat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value parameters of a stat event, kept as JSON.
 */
public class StatParams {
    private final JSONObject json;

    public StatParams() {
        this(null);
    }

    public StatParams(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // non-finite number: left out
        }
    }

    public void put(String key, String value) {
        put(key, (Object) value);
    }

    public void put(String key, int value) {
        put(key, (Object) value);
    }

    public void put(String key, long value) {
        put(key, (Object) value);
    }

    public void put(String key, double value) {
        put(key, (Object) value);
    }

    public void put(String key, float value) {
        put(key, (Object) (double) value);
    }

    public void put(String key, boolean value) {
        put(key, (Object) value);
    }

    public void setUrl(String url) {
        put("url", url);
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
