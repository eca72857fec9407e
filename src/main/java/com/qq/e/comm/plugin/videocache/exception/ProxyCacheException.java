package com.qq.e.comm.plugin.videocache.exception;

public class ProxyCacheException extends java.lang.Throwable {
    public ProxyCacheException() {}
    public ProxyCacheException(java.lang.String p0) {}
}
