package com.qq.e.comm.plugin.util;

public class UrlValidator {
    public static java.lang.String appendParam(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static java.lang.String appendQueryParam(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static java.lang.String getParam(java.lang.String p0, java.lang.String p1) { return null; }
    public static boolean isHttpUrl(java.lang.String p0) { return false; }
    public static boolean isValid(java.lang.String p0) { return false; }
    public static boolean isValidScheme(java.lang.String p0) { return false; }
    public static boolean isValidUrl(java.lang.String p0) { return false; }
    public static java.lang.String replaceParam(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; }
}
