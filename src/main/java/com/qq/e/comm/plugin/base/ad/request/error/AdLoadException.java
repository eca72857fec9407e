package com.qq.e.comm.plugin.base.ad.request.error;

public class AdLoadException extends java.lang.Throwable {
    public int getErrorCode() { return 0; }
}
