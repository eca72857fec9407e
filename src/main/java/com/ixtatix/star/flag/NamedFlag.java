package com.ixtatix.star.flag;

import org.json.JSONObject;

/**
 * A switch of the SDK's config: its key and its value when the config does not set it.
 */
public class NamedFlag {
    public final String key;
    public final boolean enabled;

    public NamedFlag(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }

    /** The value under name in the config JSON json, as text; null when absent or json is not JSON. */
    public String optJsonString(String json, String name) {
        if (json == null || json.isEmpty() || name == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            return o.has(name) ? o.optString(name) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
