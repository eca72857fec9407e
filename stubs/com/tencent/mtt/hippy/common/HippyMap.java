// Stand-in for the Hippy engine (com.tencent.mtt.hippy, outside code): a string-keyed map of values passed between JS and native code.
package com.tencent.mtt.hippy.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HippyMap {
    private final Map<String, Object> mData = new HashMap<>();

    public void pushString(String key, String value) {
        mData.put(key, value);
    }

    public void pushInt(String key, int value) {
        mData.put(key, value);
    }

    public void pushLong(String key, long value) {
        mData.put(key, value);
    }

    public void pushDouble(String key, double value) {
        mData.put(key, value);
    }

    public void pushBoolean(String key, boolean value) {
        mData.put(key, value);
    }

    public void pushMap(String key, HippyMap value) {
        mData.put(key, value);
    }

    public void pushArray(String key, HippyArray value) {
        mData.put(key, value);
    }

    public void pushObject(String key, Object value) {
        mData.put(key, value);
    }

    static Object unwrapJson(Object value) {
        if (value == org.json.JSONObject.NULL) {
            return null;
        }
        if (value instanceof org.json.JSONArray) {
            return HippyArray.fromJson((org.json.JSONArray) value);
        }
        if (value instanceof org.json.JSONObject) {
            org.json.JSONObject json = (org.json.JSONObject) value;
            HippyMap map = new HippyMap();
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.mData.put(key, unwrapJson(json.opt(key)));
            }
            return map;
        }
        return value;
    }

    public Object get(String key) {
        return mData.get(key);
    }

    public boolean containsKey(String key) {
        return mData.containsKey(key);
    }

    public Set<String> keySet() {
        return mData.keySet();
    }

    public int size() {
        return mData.size();
    }

    public String getString(String key) {
        Object value = mData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String key) {
        Object value = mData.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = mData.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public double getDouble(String key) {
        Object value = mData.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0d;
    }

    public boolean getBoolean(String key) {
        Object value = mData.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public HippyMap getMap(String key) {
        Object value = mData.get(key);
        return value instanceof HippyMap ? (HippyMap) value : null;
    }

    public HippyArray getArray(String key) {
        Object value = mData.get(key);
        return value instanceof HippyArray ? (HippyArray) value : null;
    }

    @Override
    public String toString() {
        return mData.toString();
    }
}
