package com.qq.e.comm.plugin.apkdownloader;

public class CheckingPhaseTracer {
    public CheckingPhaseTracer() {}
    public CheckingPhaseTracer(com.qq.e.comm.plugin.base.ad.model.DownloadTask p0) {}
    public java.lang.Object trace(int p0, java.lang.String p1) { return null; }
}
