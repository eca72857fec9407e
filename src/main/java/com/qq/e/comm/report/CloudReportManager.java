package com.qq.e.comm.report;

public class CloudReportManager {
    public static com.qq.e.comm.report.CloudReportManager getInstance() { return null; }
    public boolean isEnabled() { return false; }
    public void upload(java.lang.String p0, long p1) {}
}
