package com.qq.e.comm.plugin.velen.download;

public class DownloadResult {
    public com.qq.e.comm.plugin.velen.report.ReportParams.Builder getFileSize() { return null; }
    public int getStartTime() { return 0; }
}
