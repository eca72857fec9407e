package com.qq.e.comm.plugin.util;

public class StorageUtil {
    public static java.io.File getCacheDir() { return null; }
}
