package com.qq.e.comm.util;

public class FileUtil {
    public static int getDirSize(java.io.File p0) { return 0; }
    public static java.lang.Object getDownloadFileNameFromUrl(java.lang.String p0) { return null; }
    public static java.lang.String getFileName(java.lang.String p0) { return null; }
    public static java.util.List<java.io.File> getFilesSortedByModifyTimeDesc(java.lang.String p0) { return null; }
    public static java.io.File getRewardVideoDownLoadDir() { return null; }
    public static java.lang.String read(java.io.File p0) { return null; }
}
