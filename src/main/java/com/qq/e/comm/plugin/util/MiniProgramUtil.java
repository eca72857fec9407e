package com.qq.e.comm.plugin.util;

public class MiniProgramUtil {
    public static java.lang.Object TestEnv;
    public static java.lang.String getDebugInfo() { return null; }
}
