package com.qq.e.comm.plugin.util;

public class EnvUtil {
    public static boolean isTestEnv() { return false; }
}
