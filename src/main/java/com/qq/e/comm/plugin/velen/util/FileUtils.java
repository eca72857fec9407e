package com.qq.e.comm.plugin.velen.util;

public class FileUtils {
    public static java.lang.String defaultBid;
    public static java.lang.Object firstFileType;
    public static java.lang.Object secondFileType;
    public static void closeQuietly(java.io.FileInputStream p0) {}
    public static void closeQuietly(java.io.FileOutputStream p0) {}
    public static void closeQuietly(java.io.InputStream p0) {}
    public static void deleteFile(java.io.File p0) {}
    public static boolean exists(java.io.File p0) { return false; }
    public static java.io.File getBaseDir(android.content.Context p0) { return null; }
    public static java.io.File getBidDir(java.io.File p0, java.lang.String p1) { return null; }
    public static java.io.File getBidFile(java.io.File p0, java.lang.String p1, java.lang.String p2) { return null; }
    public static java.io.File getDefaultDir(java.io.File p0) { return null; }
    public static java.io.File getDownloadDir(java.io.File p0) { return null; }
    public static java.io.File getFileByName(java.lang.String p0, java.io.File p1) { return null; }
    public static java.lang.String getFileNameFromUrl(java.lang.String p0) { return null; }
    public static java.io.File getFirstTypeDir(java.io.File p0) { return null; }
    public static long getFolderSize(java.io.File p0) { return 0L; }
    public static java.io.File getMd5File(java.io.File p0, java.lang.String p1) { return null; }
    public static java.io.File getSecondTypeDir(java.io.File p0) { return null; }
    public static java.lang.Object getTempDir(java.io.File p0) { return null; }
    public static java.io.File getTypeDir(java.io.File p0, java.lang.String p1) { return null; }
    public static boolean isDirectory(java.io.File p0) { return false; }
    public static boolean isFileValid(java.io.File p0) { return false; }
    public static boolean isStreamValid(java.io.FileInputStream p0) { return false; }
    public static org.json.JSONObject readMappingJson(java.lang.String p0, java.io.File p1) { return null; }
    public static void release(java.io.FileOutputStream p0) {}
    public static boolean tryLock(java.io.FileOutputStream p0) { return false; }
    public static boolean verifyFile(java.lang.String p0, java.io.File p1) { return false; }
}
