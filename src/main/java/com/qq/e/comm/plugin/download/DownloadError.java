package com.qq.e.comm.plugin.download;

public class DownloadError {
    public DownloadError() {}
    public DownloadError(int p0, java.lang.String p1) {}
    public int getErrorCode() { return 0; }
    public java.lang.Object getErrorMsg() { return null; }
    public java.lang.Object getInternalErrorCode() { return null; }
}
