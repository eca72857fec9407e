package com.tencent.ams.dsdk.download;

public class DownloadRequest {
    public java.lang.String getExtendInfo() { return null; }
    public java.lang.String getUrl() { return null; }
}
