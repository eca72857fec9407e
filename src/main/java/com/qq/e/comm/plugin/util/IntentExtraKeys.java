package com.qq.e.comm.plugin.util;

public class IntentExtraKeys {
    public static final int POS_TYPE_KEY = 16117;
}
