package com.qq.e.comm.plugin.velen.report;

public class ReportParams {
    public long getElapsedTime() { return 0L; }
    public long getFileSize() { return 0L; }
    public int getFileType() { return 0; }
    public java.lang.String getH5ResourceType() { return null; }
    public int getLandingPageType() { return 0; }
    public int getOriginErrorCode() { return 0; }
    public int getReadWriteChannel() { return 0; }
    public static class Builder {
        public com.qq.e.comm.plugin.velen.report.ReportParams build() { return null; }
        public com.qq.e.comm.plugin.velen.report.ReportParams.Builder elapsedTime(long p0) { return null; }
        public void fileSize(java.lang.Object p0) {}
        public void fileSize(long p0) {}
        public com.qq.e.comm.plugin.velen.report.ReportParams.Builder fileType(int p0) { return null; }
        public com.qq.e.comm.plugin.velen.report.ReportParams.Builder h5ResourceType(java.lang.String p0) { return null; }
        public com.qq.e.comm.plugin.velen.report.ReportParams.Builder landingPageType(int p0) { return null; }
        public com.qq.e.comm.plugin.velen.report.ReportParams.Builder originErrorCode(int p0) { return null; }
        public com.qq.e.comm.plugin.velen.report.ReportParams.Builder readWriteChannel(int p0) { return null; }
        public static class Builder {
        }
    }
}
