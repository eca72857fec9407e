package com.qq.e.comm.plugin.resource;

public class ResourceUtil {
    public static java.lang.Object getResources(boolean p0) { return null; }
}
