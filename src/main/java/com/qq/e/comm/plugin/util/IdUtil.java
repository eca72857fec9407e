package com.qq.e.comm.plugin.util;

public class IdUtil {
    public static final java.lang.String AD_INSTANCE_ID = "x";
    public static final java.lang.String KEY_AD_ID = "x";
    public static final java.lang.String KEY_AD_INSTANCE_ID = "x";
    public static int generateId() { return 0; }
}
