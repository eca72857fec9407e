package com.qq.e.comm.plugin.util;

public class CacheFileUtil {
    public static void clearAppCache(android.content.Context p0) {}
    public static void clearDir(java.io.File p0) {}
    public static void clearDir(java.lang.Object p0) {}
    public static void deleteDir(java.io.File p0) {}
    public static void deleteFile(java.lang.String p0) {}
    public static java.io.File getApkDir() { return null; }
    public static java.io.File getApkDownloadDir() { return null; }
    public static java.io.File getAppCacheDir(android.content.Context p0) { return null; }
    public static java.io.File getCacheDir() { return null; }
    public static java.io.File getCacheFile(java.lang.String p0) { return null; }
    public static java.io.File getCachedFile(java.lang.String p0) { return null; }
    public static java.io.File getDatabaseDir(android.content.Context p0) { return null; }
    public static java.io.File getDownloadDir() { return null; }
    public static java.util.List<java.io.File> getFiles(java.lang.String p0) { return null; }
    public static java.util.List<java.io.File> getFilesSortedByModifyTime(java.lang.String p0) { return null; }
    public static java.io.File getTempFile(java.lang.String p0) { return null; }
    public static java.io.File getVideoDir() { return null; }
    public static java.io.File getVideoFile(java.lang.String p0) { return null; }
    public static java.util.List<java.io.File> listFiles(java.lang.String p0, java.util.ArrayList p1) { return null; }
    public com.qq.e.comm.plugin.base.ad.clickcomponent.download.RetryInfo readObject(java.lang.String p0) { return null; }
    public static void writeObject(com.qq.e.comm.plugin.base.ad.clickcomponent.download.RetryInfo p0, java.lang.String p1) {}
    public static void writeObject(com.qq.e.comm.plugin.tangramrewardvideo.RewardAdOrder p0, java.lang.String p1) {}
}
