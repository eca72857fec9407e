package com.qq.e.comm.plugin.util;

public class ActivityNameUtil {
    public static java.lang.Object getDefaultActivityName() { return null; }
    public static java.lang.Object getLandscapeActivityName() { return null; }
    public static java.lang.Object getPortraitActivityName() { return null; }
}
