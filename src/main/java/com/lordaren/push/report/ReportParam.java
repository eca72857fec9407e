package com.lordaren.push.report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value parameters of one push SDK report; "scene" names what is reported.
 */
public class ReportParam {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public ReportParam(String scene) {
        values.put("scene", scene);
    }

    public ReportParam put(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
