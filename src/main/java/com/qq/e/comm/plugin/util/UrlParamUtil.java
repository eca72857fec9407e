package com.qq.e.comm.plugin.util;

public class UrlParamUtil {
    public static java.lang.String replaceParam(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }
}
