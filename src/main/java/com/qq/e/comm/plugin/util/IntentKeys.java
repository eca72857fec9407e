package com.qq.e.comm.plugin.util;

public class IntentKeys {
    public static final java.lang.String DELEGATE_ID = "x";
}
