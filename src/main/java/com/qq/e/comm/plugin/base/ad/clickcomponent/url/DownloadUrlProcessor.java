package com.qq.e.comm.plugin.base.ad.clickcomponent.url;

public class DownloadUrlProcessor {
    public DownloadUrlProcessor() {}
    public DownloadUrlProcessor(java.lang.String p0) {}
}
