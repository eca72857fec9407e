package com.qq.e.comm.plugin.util;

public class ImageCacheUtil {
    public static java.io.File getCacheDir() { return null; }
}
