package com.qq.e.comm.plugin.settings;

public class SwitchConfig {
    public static java.lang.String getString(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; }
}
