package com.ixtatix.star.core;

import org.json.JSONObject;

/**
 * Reads a stored device-id record: a JSON object with "q16" and "q36".
 */
public final class StorageRecordFactory {

    private StorageRecordFactory() {
    }

    /** The record in text, or null when it is not a record. */
    public static OstarInfo parse(String text, String bizId) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            OstarInfo info = new OstarInfo(json.optString("q16"), json.optString("q36"), "");
            return info.isEmpty() ? null : info;
        } catch (Exception e) {
            return null;
        }
    }
}
