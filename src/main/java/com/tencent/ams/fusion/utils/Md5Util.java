package com.tencent.ams.fusion.utils;

public class Md5Util {
    public static java.lang.String encode(java.lang.String p0) { return null; }
}
