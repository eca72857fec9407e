package com.qq.e.comm.plugin.util;

public class CacheDirUtil {
    public static java.lang.Object getImageCacheDir() { return null; }
}
