package com.qq.e.comm.plugin.velen;

public class MappingParser {
    public static java.util.List<org.json.JSONObject> parseItems(org.json.JSONObject p0) { return null; }
    public static java.util.List<java.lang.String> parseUrls(org.json.JSONObject p0) { return null; }
}
