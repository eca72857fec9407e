package com.qq.e.comm.plugin.apkdownloader.helper;

public class UrlInfoUpdater {
    public static void updateOffsetAndClickId(java.lang.Object p0, java.lang.String p1) {}
}
