package com.qq.e.comm.plugin.hippy.version;

public class JsVersionManager {
    public static com.qq.e.comm.plugin.hippy.version.JsVersionManager getInstance() { return null; }
    public java.lang.CharSequence getVersion() { return null; }
}
