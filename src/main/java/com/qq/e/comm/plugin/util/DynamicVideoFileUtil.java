package com.qq.e.comm.plugin.util;

public class DynamicVideoFileUtil {
    public static void deleteFile(java.io.File p0) {}
    public static java.lang.Object getClickIdInfoDir() { return null; }
    public static java.io.File getFile(int p0, java.lang.String p1, java.lang.Object p2) { return null; }
    public static java.io.File getFile(int p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static java.io.File getVideoFile(int p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static java.lang.String readFileContent(java.io.File p0) { return null; }
    public static void writeFileContent(java.io.File p0, java.lang.String p1) {}
}
