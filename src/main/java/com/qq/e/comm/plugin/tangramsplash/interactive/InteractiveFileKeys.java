package com.qq.e.comm.plugin.tangramsplash.interactive;

public class InteractiveFileKeys {
    public static java.lang.String getBonusImageUrl(java.lang.Object p0) { return null; }
    public static java.io.File getEasterEggKey(com.qq.e.comm.plugin.base.ad.model.AdData p0) { return null; }
    public static java.io.File getEggPageUrl(java.lang.Object p0) { return null; }
    public static java.io.File getFileKey(java.lang.Object p0) { return null; }
    public static java.lang.Object getFileName(java.lang.Object p0) { return null; }
    public static java.io.File getResourceKey(java.lang.Object p0) { return null; }
}
