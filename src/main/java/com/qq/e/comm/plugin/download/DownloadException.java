package com.qq.e.comm.plugin.download;

public class DownloadException extends java.lang.Throwable {
    public java.lang.Object getErrorMsg() { return null; }
}
