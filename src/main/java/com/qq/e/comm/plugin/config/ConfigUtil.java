package com.qq.e.comm.plugin.config;

public class ConfigUtil {
    public static int getInt(java.lang.String p0, int p1) { return 0; }
}
