package com.qq.e.comm.plugin.util;

public class RequestIdGenerator {
    public static java.lang.String generate(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { return null; }
}
