package com.lordaren.push.view2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON text to map and back; text that is no JSON object gives an empty map.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static Map<String, Object> toMap(String json) {
        if (json == null || json.isEmpty()) {
            return new HashMap<>();
        }
        try {
            Map<String, Object> m = GSON.fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            return m == null ? new HashMap<>() : m;
        } catch (RuntimeException e) {
            return new HashMap<>();
        }
    }

    public static String toJson(Map<String, Object> map) {
        return GSON.toJson(map == null ? new HashMap<String, Object>() : map);
    }
}
