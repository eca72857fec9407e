package com.qq.e.comm.plugin.download;

public class DownloadRequest {
    public static class Builder {
    }
}
