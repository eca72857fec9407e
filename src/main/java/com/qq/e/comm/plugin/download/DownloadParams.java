package com.qq.e.comm.plugin.download;

public class DownloadParams {
    public DownloadParams() {}
    public DownloadParams(android.util.Pair<java.lang.String,java.lang.String> p0, int p1) {}
    public static class Builder {
    }
}
