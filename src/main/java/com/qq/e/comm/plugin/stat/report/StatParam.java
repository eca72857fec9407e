package com.qq.e.comm.plugin.stat.report;

/**
 * One key/value tag of a reported stat.
 */
public class StatParam {
    private final String key;
    private final String value;

    private StatParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static StatParam of(String key, Object value) {
        return new StatParam(key, value == null ? null : String.valueOf(value));
    }

    public static StatParam of(String key, String value) {
        return new StatParam(key, value);
    }

    public static StatParam create(String key, Object value) {
        return of(key, value);
    }

    public static StatParam create(String key, String value) {
        return of(key, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
