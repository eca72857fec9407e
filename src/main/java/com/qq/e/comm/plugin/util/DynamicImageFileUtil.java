package com.qq.e.comm.plugin.util;

public class DynamicImageFileUtil {
    public static void deleteAll(java.io.File p0) {}
    public static java.io.File getCachedFile(int p0, long p1, java.lang.Object p2) { return null; }
    public static int getDirSize(java.io.File p0) { return 0; }
    public boolean getFile(int p0, java.lang.Object p1, java.lang.Object p2) { return false; }
    public static java.io.File getFile(int p0, java.lang.String p1, java.lang.Object p2) { return null; }
    public static java.io.File getFile(java.lang.Object p0) { return null; }
    public static java.io.File getFile(java.lang.Object p0, java.lang.Object p1) { return null; }
    public static java.io.File getFileByUrl(java.lang.Object p0) { return null; }
    public static java.lang.String getFileName(java.lang.String p0) { return null; }
    public static java.io.File getImageFile(int p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static java.io.File getInteractiveFile(long p0, java.lang.Object p1) { return null; }
    public static java.io.File getPreloadDir() { return null; }
    public static java.io.File getResourceDir(long p0, java.lang.Object p1) { return null; }
    public static java.io.File getResourceFile(long p0, java.lang.Object p1) { return null; }
    public static java.io.File getStatusFile(int p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static java.io.File getUnzipDir(java.lang.String p0, java.lang.String p1) { return null; }
    public static java.io.File getUnzipMarkerFile(int p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static void writeString(java.io.File p0, java.lang.String p1) {}
}
