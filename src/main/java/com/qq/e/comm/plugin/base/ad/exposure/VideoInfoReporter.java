package com.qq.e.comm.plugin.base.ad.exposure;

public class VideoInfoReporter {
    public static class ReportCallback {
    }
}
