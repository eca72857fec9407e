package com.qq.e.comm.plugin.util;

public class ExperimentUtil {
    public static android.util.Pair<java.lang.Integer,org.json.JSONArray> getExperimentInfo(java.lang.String p0, int p1, java.lang.String[] p2) { return null; }
    public static android.util.Pair<java.lang.Integer,org.json.JSONArray> getExperimentParams(java.lang.Object p0, int p1, java.lang.String[] p2) { return null; }
}
