package com.qq.e.comm.plugin.base.ad.load.error;

public class AdLoadException extends java.lang.Throwable {
    public AdLoadException() {}
    public AdLoadException(java.lang.Exception p0, int p1) {}
    public int getErrorCode() { return 0; }
    public com.qq.e.comm.plugin.stat.param.StatParam getMessage() { return null; }
}
