package com.lordaren.push.config;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads a Flutter page's window config (the "pageConfig" JSON of its route params), e.g.
 * {"fullScreenMode":1,"landscapeMode":0}; 1 means on.
 */
public class PageConfigParser {

    public static final class PageConfig {
        private final int fullScreenMode;
        private final int landscapeMode;

        public PageConfig(int fullScreenMode, int landscapeMode) {
            this.fullScreenMode = fullScreenMode;
            this.landscapeMode = landscapeMode;
        }

        public int fullScreenMode() {
            return fullScreenMode;
        }

        public int landscapeMode() {
            return landscapeMode;
        }
    }

    /**
     * Returns null for an empty or non-JSON config; missing keys count as 0 (off), booleans as 1/0.
     */
    public static PageConfig parse(String pageConfig) {
        if (TextUtils.isEmpty(pageConfig)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(pageConfig);
            return new PageConfig(readMode(json, "fullScreenMode"), readMode(json, "landscapeMode"));
        } catch (Exception e) {
            return null;
        }
    }

    private static int readMode(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
