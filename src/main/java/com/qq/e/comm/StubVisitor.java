package com.qq.e.comm;

public class StubVisitor {
    public java.lang.String getCustomAPKDownloadDir() { return null; }
    public com.qq.e.comm.pi.TgWebDownloader getCustomWebDownloader() { return null; }
    public static com.qq.e.comm.StubVisitor getInstance() { return null; }
    public java.lang.String getMainProcessDeviceInfo() { return null; }
    public com.qq.e.comm.pi.TgBackgroundChecker getTgBackgroundChecker() { return null; }
    public void onDataUsed(java.util.Map<java.lang.Integer,java.lang.String> p0) {}
}
