package com.qq.e.comm.plugin.preload;

public class ResourceUrlExtractor {
    public static boolean extract(boolean p0) { return false; }
}
