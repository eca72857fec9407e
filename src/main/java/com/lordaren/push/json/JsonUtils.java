package com.lordaren.push.json;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Small JSON helpers on org.json.
 */
public class JsonUtils {
    /**
     * Flat map of a JSON object's members as strings (nested values keep their JSON text); an
     * empty map for null or malformed input.
     */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = obj.opt(key);
                map.put(key, value == null || value == JSONObject.NULL ? null : value.toString());
            }
        } catch (Exception ignored) {
            map.clear();
        }
        return map;
    }
}
