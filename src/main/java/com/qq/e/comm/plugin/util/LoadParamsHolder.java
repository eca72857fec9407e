package com.qq.e.comm.plugin.util;

public class LoadParamsHolder {
    public static void set(com.qq.e.comm.constants.LoadAdParams p0) {}
}
