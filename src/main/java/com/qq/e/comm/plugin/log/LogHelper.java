package com.qq.e.comm.plugin.log;

public class LogHelper {
    public static void info(java.lang.String p0, java.lang.String p1) {}
    public static void warn(java.lang.String p0, java.lang.String p1) {}
    public static void warn(java.lang.String p0, java.lang.String p1, java.io.FileNotFoundException p2) {}
    public static void warn(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) {}
    public static void warn(java.lang.String p0, java.lang.String p1, java.security.NoSuchAlgorithmException p2) {}
}
