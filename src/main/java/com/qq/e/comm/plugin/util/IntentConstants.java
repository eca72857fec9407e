package com.qq.e.comm.plugin.util;

public class IntentConstants {
    public static final java.lang.String AD_INSTANCE_ID = "x";
}
